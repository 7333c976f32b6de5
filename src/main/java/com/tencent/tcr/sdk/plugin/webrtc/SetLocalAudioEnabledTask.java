/*
 * Turns the local microphone track on or off, creating the audio source and track on demand when
 * enabling with createIfMissing while the audio transceiver's sender has no track.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.Manifest;
import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.AppContextHolder;
import com.tencent.tcr.sdk.hide.utils.SystemUtil;

import org.twebrtc.AudioTrack;
import org.twebrtc.MediaConstraints;
import org.twebrtc.MediaStreamTrack;

public class SetLocalAudioEnabledTask implements Runnable {

  public final PeerConnectionClient peerConnection;
  public final boolean enabled;
  public final boolean createIfMissing;

  public SetLocalAudioEnabledTask(PeerConnectionClient peerConnection, boolean enabled, boolean createIfMissing) {
    this.peerConnection = peerConnection;
    this.enabled = enabled;
    this.createIfMissing = createIfMissing;
  }

  @Override
  public void run() {
    LogUtils.log(Log.INFO, "PeerConnectionClient",
            "setEnableLocalAudio() enable=" + enabled);
    // The active flag is updated first, whether or not a track exists yet.
    PeerConnectionClient.setAudioTrackActive(peerConnection, enabled);
    MediaStreamTrack audioTrack = peerConnection.audioTransceiver.getSender().track();
    if (enabled) {
      if (audioTrack != null) {
        audioTrack.setEnabled(true);
      } else if (createIfMissing) {
        // Reached only when no track is attached; without createIfMissing, enabling changes
        // nothing beyond the flag.
        initLocalAudioTrackInner();
      }
    } else {
      // Disabling only mutes the track and keeps the audio source, so a later enable just unmutes
      // it.
      if (audioTrack != null) {
        audioTrack.setEnabled(false);
      }
    }
  }

  /**
   * Each guard returns without creating anything: after stop, when a source already exists so
   * repeated calls never make a second one, or when RECORD_AUDIO is not granted.
   */
  private void initLocalAudioTrackInner() {
    PeerConnectionClient pc = peerConnection;
    if (pc.hasStop) {
      LogUtils.log(Log.WARN, "PeerConnectionClient", "initLocalAudioTrackInner() mHasStop");
      return;
    }
    if (pc.audioSource != null) {
      LogUtils.log(Log.WARN, "PeerConnectionClient", "initLocalAudioTrackInner() already exist");
      return;
    }

    if (!SystemUtil.hasPermission(AppContextHolder.appContext, Manifest.permission.RECORD_AUDIO)) {
      LogUtils.log(Log.WARN, "PeerConnectionClient", "initLocalVideoTrackInner() no permission.RECORD_AUDIO.");
      return;
    }

    // Create audio constraints.
    MediaConstraints audioConstraints = new MediaConstraints();
    // All four processing constraints are mandatory and set to true: echo cancellation, gain
    // control, high-pass filter and noise suppression.
    audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
    audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
    audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
    audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));

    // Create audio source.
    pc.audioSource = pc.peerConnectionFactory.createAudioSource(audioConstraints);
    AudioTrack audioTrack = pc.peerConnectionFactory.createAudioTrack("ARDAMSa0", pc.audioSource);
    // Passing true hands ownership of the new track to the sender, while the source stays in
    // pc.audioSource for StopTask to dispose.
    pc.audioTransceiver.getSender().setTrack(audioTrack, true);
  }
}
