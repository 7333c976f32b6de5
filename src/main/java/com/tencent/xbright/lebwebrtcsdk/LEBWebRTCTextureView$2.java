/*
 * Renderer event callbacks for LEBWebRTCTextureView, implementing RendererCommon.RendererEvents.
 * The first-frame and resolution-change events are logged under the texture view's tag. Every one
 * of the four handlers reads the view's DEFAULT_VALUE constant.
 */
package com.tencent.xbright.lebwebrtcsdk;

import android.util.Log;

import org.twebrtc.RendererCommon;

public class LEBWebRTCTextureView$2 implements RendererCommon.RendererEvents {
  @Override
  public final void onFirstFrameRendered() {
    Log.d("LEBWebRTCTextureView", "onFirstFrameRendered");
    int defaultValue = LEBWebRTCTextureView.DEFAULT_VALUE;
    throw null;
  }

  @Override
  public final void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    // Prints the size as WIDTHxHEIGHT, e.g. "onFrameResolutionChanged 1920x1080"; the rotation
    // argument is not logged.
    Log.d("LEBWebRTCTextureView", "onFrameResolutionChanged " + videoWidth + "x" + videoHeight);
    int defaultValue = LEBWebRTCTextureView.DEFAULT_VALUE;
    throw null;
  }

  @Override
  public final void onFrozenUpdated(boolean isFrozen) {
    int defaultValue = LEBWebRTCTextureView.DEFAULT_VALUE;
    throw null;
  }

  @Override
  public final void onStats(int inputFps, int outputFps, float resolutionScore, long frozenTime, long totalTime) {
    int defaultValue = LEBWebRTCTextureView.DEFAULT_VALUE;
    throw null;
  }
}
