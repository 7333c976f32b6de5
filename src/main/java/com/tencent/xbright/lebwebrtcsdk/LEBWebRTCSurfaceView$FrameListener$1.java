/*
 * Runnable named for LEBWebRTCSurfaceView's FrameListener; its run takes no input and reads no
 * fields.
 */
package com.tencent.xbright.lebwebrtcsdk;

public class LEBWebRTCSurfaceView$FrameListener$1 implements Runnable {
  @Override
  public final void run() {
    throw null;
  }
}
