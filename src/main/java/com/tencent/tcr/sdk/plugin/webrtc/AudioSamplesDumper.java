/*
 * Receives each block of captured microphone samples from the audio device module and appends it
 * to the client's recordedAudioStream, writing silence of equal length while the local audio track
 * is inactive.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import com.tencent.component.utils.LogUtils;

import java.io.IOException;

import org.twebrtc.audio.JavaAudioDeviceModule;

public class AudioSamplesDumper implements JavaAudioDeviceModule.SamplesReadyCallback {
  public final PeerConnectionClient peerConnection;

  public AudioSamplesDumper(PeerConnectionClient peerConnection) {
    this.peerConnection = peerConnection;
  }

  @Override
  public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {
    PeerConnectionClient pc = peerConnection;
    // A null stream means dumping is off, so the block is dropped.
    if (pc.recordedAudioStream == null) {
      return;
    }
    try {
      // Writes zeros instead of the samples while the local audio track is inactive.
      if (pc.audioTrackActive) {
        pc.recordedAudioStream.write(audioSamples.getData());
      } else {
        // A zeroed array of the same length keeps the dump's byte count in step with capture time,
        // e.g. a 960-byte block becomes 960 zero bytes.
        pc.recordedAudioStream.write(new byte[audioSamples.getData().length]);
      }
    } catch (IOException e) {
      LogUtils.error("PeerConnectionClient", "dump recorded audio failed: " + e.getMessage());
    }
  }
}
