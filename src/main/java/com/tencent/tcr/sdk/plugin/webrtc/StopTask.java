/*
 * Tears down the peer connection client once: closes all data channels, releases local video, the
 * audio source, the audio device module and the dump stream, then disposes the connection and
 * factory and releases the EGL context.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.util.Log;

import com.tencent.component.utils.LogUtils;

import java.io.IOException;
import java.util.Map;

import org.twebrtc.DataChannel;

public class StopTask implements Runnable {

  public final PeerConnectionClient peerConnection;

  public StopTask(PeerConnectionClient peerConnection) {
    this.peerConnection = peerConnection;
  }

  @Override
  public void run() {
    PeerConnectionClient pc = peerConnection;
    if (pc.hasStop) {
      return;
    }
    // Set before any release so a second StopTask, and the other tasks that check hasStop, become
    // no-ops.
    pc.hasStop = true;

    LogUtils.log(Log.INFO, "PeerConnectionClient", "stopInner()");
    for (Map.Entry<String, DataChannel> entry : pc.dataChannels.entrySet()) {
      entry.getValue().unregisterObserver();
      entry.getValue().dispose();
    }
    pc.dataChannels.clear();

    pc.releaseLocalVideoResources();

    if (pc.audioSource != null) {
      pc.audioSource.dispose();
      pc.audioSource = null;
    }

    // Same lock AudioTrackStateListener holds while notifying playout start, so release cannot
    // overlap that callback.
    synchronized (pc.audioDeviceModule) {
      pc.audioDeviceModule.release();
    }

    if (pc.recordedAudioStream != null) {
      try {
        pc.recordedAudioStream.close();
      } catch (IOException e) {
        LogUtils.error("PeerConnectionClient",
            "close mRecordedAudioDumpStream failed: " + e.getMessage());
      }
      pc.recordedAudioStream = null;
    }

    // The connection is disposed before its factory, and each field is nulled after its dispose.
    pc.peerConnection.dispose();
    pc.peerConnection = null;
    pc.peerConnectionFactory.dispose();
    pc.peerConnectionFactory = null;
    pc.remoteVideoTrack = null;
    pc.sdpObserver = null;
    pc.eventListener = null;

    pc.eglBase.release();
  }
}
