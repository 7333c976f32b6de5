/*
 * Runnable bound to LEBWebRTCTextureView whose run reads that view's DEFAULT_VALUE.
 */
package com.tencent.xbright.lebwebrtcsdk;

public class LEBWebRTCTextureView$1 implements Runnable {
  @Override
  public final void run() {
    int defaultValue = LEBWebRTCTextureView.DEFAULT_VALUE;
    throw null;
  }
}
