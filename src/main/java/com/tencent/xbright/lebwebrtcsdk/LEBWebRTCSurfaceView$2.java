/*
 * Renderer event callbacks for LEBWebRTCSurfaceView, implementing RendererCommon.RendererEvents.
 * First-frame and resolution-change events are logged under the view's tag. Each of the four
 * handlers reads the view's DEFAULT_VALUE constant.
 */
package com.tencent.xbright.lebwebrtcsdk;

import android.util.Log;

import org.twebrtc.RendererCommon;

public class LEBWebRTCSurfaceView$2 implements RendererCommon.RendererEvents {
  @Override
  public final void onFirstFrameRendered() {
    Log.d("LEBWebRTCView", "onFirstFrameRendered");
    int defaultValue = LEBWebRTCSurfaceView.DEFAULT_VALUE;
    throw null;
  }

  @Override
  public final void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    // Logs size as WIDTHxHEIGHT, e.g. "onFrameResolutionChanged 1280x720"; rotation is not logged.
    Log.d("LEBWebRTCView", "onFrameResolutionChanged " + videoWidth + "x" + videoHeight);
    int defaultValue = LEBWebRTCSurfaceView.DEFAULT_VALUE;
    throw null;
  }

  @Override
  public final void onFrozenUpdated(boolean isFrozen) {
    int defaultValue = LEBWebRTCSurfaceView.DEFAULT_VALUE;
    throw null;
  }

  @Override
  public final void onStats(int inputFps, int outputFps, float resolutionScore, long frozenTime, long totalTime) {
    int defaultValue = LEBWebRTCSurfaceView.DEFAULT_VALUE;
    throw null;
  }
}
