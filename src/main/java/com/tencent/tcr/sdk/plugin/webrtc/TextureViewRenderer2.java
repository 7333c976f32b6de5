/*
 * A TextureView that shows WebRTC video by handing frames and its SurfaceTexture lifecycle to a
 * MonetSurfaceTextureEglRenderer, while sizing itself to the frame's rotated shape. init gives the
 * renderer this view and must run on the main thread. Resolution changes arriving through
 * onFrameResolutionChanged update rotatedWidth and rotatedHeight on the main thread and request a
 * layout. onMeasure then sizes the view from those values, and onLayout passes the resulting
 * aspect ratio back to the renderer.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import com.tencent.component.utils.LogUtils;

import org.twebrtc.EglBase;
import org.twebrtc.EglRenderer;
import org.twebrtc.GlRectDrawer;
import org.twebrtc.RendererCommon;
import org.twebrtc.ThreadUtils;
import org.twebrtc.VideoFrame;
import org.twebrtc.VideoSink;

public class TextureViewRenderer2 extends TextureView
    implements TextureView.SurfaceTextureListener, VideoSink,
    RendererCommon.RendererEvents {

  public final MonetSurfaceTextureEglRenderer eglRenderer;

  /**
   * Optional outer listener; each event callback forwards to it only when non-null.
   */
  public RendererCommon.RendererEvents rendererEvents;
  /**
   * Frame size after rotation, written only on the main thread and read by onMeasure; 0 until the
   * first resolution change.
   */
  public int rotatedWidth;
  public int rotatedHeight;

  public final RendererCommon.VideoLayoutMeasure layoutMeasure = new RendererCommon.VideoLayoutMeasure();

  public TextureViewRenderer2(Context context) {
    super(context);
    final String resourceName = getResourceName();
    eglRenderer = new MonetSurfaceTextureEglRenderer(resourceName, context);
    setSurfaceTextureListener(this);
  }

  /**
   * Falls back to an empty name when the view has no resource entry, e.g. when it was created in
   * code without an id.
   */
  private String getResourceName() {
    try {
      return getResources().getResourceEntryName(getId());
    } catch (Resources.NotFoundException e) {
      return "";
    }
  }

  public void init(EglBase.Context sharedContext,
      RendererCommon.RendererEvents rendererEvents) {
    final int[] configAttributes = EglBase.CONFIG_PLAIN;
    final GlRectDrawer drawer = new GlRectDrawer();
    ThreadUtils.checkIsOnMainThread();
    this.rendererEvents = rendererEvents;
    // Clears any size left from an earlier stream, so measuring starts from zero until the next
    // resolution change.
    rotatedWidth = 0;
    rotatedHeight = 0;
    eglRenderer.init(sharedContext, this, configAttributes, drawer);
  }

  @Override
  public void onFirstFrameRendered() {
    if (rendererEvents != null) {
      rendererEvents.onFirstFrameRendered();
    }
  }

  @Override
  public void onFrame(VideoFrame frame) {
    eglRenderer.onFrame(frame);
  }

  @Override
  public void onFrameResolutionChanged(int videoWidth, int videoHeight,
      int rotation) {
    if (rendererEvents != null) {
      rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
    }
    // Rotations of 90 or 270 swap the sides, e.g. a 1280x720 frame at 90 degrees gives 720 wide by
    // 1280 tall.
    final int rotatedWidth =
        rotation == 0 || rotation == 180 ? videoWidth : videoHeight;
    final int rotatedHeight =
        rotation == 0 || rotation == 180 ? videoHeight : videoWidth;
    // The fields and requestLayout are touched only on the main thread, which is also where
    // onMeasure reads them.
    Runnable updateSize = new Runnable() {
      @Override
      public void run() {
        TextureViewRenderer2.this.rotatedWidth = rotatedWidth;
        TextureViewRenderer2.this.rotatedHeight = rotatedHeight;
        requestLayout();
      }
    };
    // Run directly on the main thread, otherwise post to it.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      updateSize.run();
      return;
    }
    post(updateSize);
  }

  @Override
  public void onFrozenUpdated(boolean isFrozen) {
    if (rendererEvents != null) {
      rendererEvents.onFrozenUpdated(isFrozen);
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    ThreadUtils.checkIsOnMainThread();
    // Passes the laid-out width over height, e.g. 1080x1920 gives 0.5625, so the renderer can fit
    // the frame to the view.
    eglRenderer.setLayoutAspectRatio((right - left) / (float) (bottom - top));
  }

  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    ThreadUtils.checkIsOnMainThread();
    // VideoLayoutMeasure combines the parent's measure specs with the rotated frame size.
    Point size = layoutMeasure.measure(widthSpec, heightSpec,
        rotatedWidth, rotatedHeight);
    setMeasuredDimension(size.x, size.y);
    LogUtils.log(Log.DEBUG, "TextureViewRendererWithMonet", "onMeasure(). New size: " + size.x + "x" + size.y);
  }

  @Override
  public void onStats(int frameCountMove, int framesDrop, float max, long mixCpuTime, long maxCpuTime) {
    if (rendererEvents != null) {
      rendererEvents.onStats(frameCountMove, framesDrop, max, mixCpuTime, maxCpuTime);
    }
  }

  @Override
  public void onSurfaceTextureAvailable(
      SurfaceTexture surfaceTexture, int width, int height) {
    eglRenderer.onSurfaceTextureAvailable(surfaceTexture, width, height);
  }

  /**
   * The returned value tells TextureView whether to release the SurfaceTexture itself, so the
   * renderer makes that choice.
   */
  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    return eglRenderer.onSurfaceTextureDestroyed(surfaceTexture);
  }

  @Override
  public void onSurfaceTextureSizeChanged(
      SurfaceTexture surfaceTexture, int width, int height) {
    eglRenderer.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    eglRenderer.onSurfaceTextureUpdated(surfaceTexture);
  }

  public void setScaleType(EglRenderer.ScaleType scaleType) {
    eglRenderer.setScaleType(scaleType);
  }

  /**
   * Degrees go straight to the renderer's setDegree.
   */
  public void setVideoRotation(int degree) {
    eglRenderer.setDegree(degree);
  }
}
