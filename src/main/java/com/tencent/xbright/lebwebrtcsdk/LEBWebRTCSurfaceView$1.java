/*
 * Runnable bound to LEBWebRTCSurfaceView whose run reads that view's DEFAULT_VALUE.
 */
package com.tencent.xbright.lebwebrtcsdk;

public class LEBWebRTCSurfaceView$1 implements Runnable {
  @Override
  public final void run() {
    int defaultValue = LEBWebRTCSurfaceView.DEFAULT_VALUE;
    throw null;
  }
}
