/*
 * Closes the data channel stored under one label in the client's dataChannels map, doing nothing
 * once the client has stopped or when no channel has that label.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.util.Log;

import com.tencent.component.utils.LogUtils;

import org.twebrtc.DataChannel;

public class CloseDataChannelTask implements Runnable {
  public final PeerConnectionClient peerConnection;
  public final String label;

  public CloseDataChannelTask(PeerConnectionClient peerConnection, String label) {
    this.peerConnection = peerConnection;
    this.label = label;
  }

  @Override
  public void run() {
    PeerConnectionClient pc = peerConnection;
    String label = this.label;
    if (pc.hasStop) {
      LogUtils.log(Log.WARN, "PeerConnectionClient", "closeDataChannelInner() mHasStop");
      return;
    }
    DataChannel dataChannel = pc.dataChannels.get(label);
    if (dataChannel == null) {
      LogUtils.log(Log.DEBUG, "PeerConnectionClient", "closeDataChannelInner() dataChannel=null label=" + label);
      return;
    }
    LogUtils.log(Log.INFO, "PeerConnectionClient", "closeDataChannelInner() label=" + label);
    // The observer is detached before dispose, and the entry is removed afterwards so a later
    // close of the same label finds null and only logs.
    dataChannel.unregisterObserver();
    dataChannel.dispose();
    pc.dataChannels.remove(label);
  }

}
