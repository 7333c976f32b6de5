/*
 * Turns the local camera track on or off through the video transceiver's sender; unlike the audio
 * task, disabling also releases the local video resources, and enabling with no track rebuilds it
 * only when createIfMissing is set.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.util.Log;

import com.tencent.component.utils.LogUtils;

import org.twebrtc.MediaStreamTrack;

public class SetLocalVideoEnabledTask implements Runnable {

  public final PeerConnectionClient peerConnection;
  public final boolean enabled;
  public final boolean createIfMissing;

  public SetLocalVideoEnabledTask(PeerConnectionClient peerConnection, boolean enabled, boolean createIfMissing) {
    this.peerConnection = peerConnection;
    this.enabled = enabled;
    this.createIfMissing = createIfMissing;
  }

  @Override
  public void run() {
    LogUtils.log(Log.INFO, "PeerConnectionClient",
            "setEnableLocalVideo() enable=" + enabled);
    MediaStreamTrack videoTrack = peerConnection.videoTransceiver.getSender().track();
    if (enabled) {
      if (videoTrack != null) {
        videoTrack.setEnabled(true);
      } else if (createIfMissing) {
        // When the sender has no track and createIfMissing is false, enabling does nothing.
        peerConnection.initLocalVideoTrack();
      }
    } else {
      if (videoTrack != null) {
        videoTrack.setEnabled(false);
        peerConnection.releaseLocalVideoResources();
      }
    }
  }
}
