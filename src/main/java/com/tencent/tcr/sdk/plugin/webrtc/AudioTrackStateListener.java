/*
 * Forwards the start of audio playout to the plugin manager while holding the audioDeviceModule
 * lock that StopTask also takes around release, and skips the notification once hasStop is set.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import org.twebrtc.audio.JavaAudioDeviceModule;

public class AudioTrackStateListener implements JavaAudioDeviceModule.AudioTrackStateCallback {
  public final PeerConnectionClient peerConnection;

  public AudioTrackStateListener(PeerConnectionClient peerConnection) {
    this.peerConnection = peerConnection;
  }

  @Override
  public void onWebRtcAudioTrackStart() {
    synchronized (peerConnection.audioDeviceModule) {
      PeerConnectionClient pc = peerConnection;
      if (!pc.hasStop) {
        pc.pluginManager.onAudioTrackStart(pc.audioDeviceModule);
      }
    }
  }

  /**
   * Stop events are ignored.
   */
  @Override
  public void onWebRtcAudioTrackStop() {

  }
}
