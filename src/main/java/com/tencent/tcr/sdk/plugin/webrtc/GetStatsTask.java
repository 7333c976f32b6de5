/*
 * Requests the peer connection's stats report into an RTCStatsCollectorCallback, skipping the call
 * once the client has stopped, since StopTask disposes and nulls pc.peerConnection.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import org.twebrtc.RTCStatsCollectorCallback;

public class GetStatsTask implements Runnable {
  public final PeerConnectionClient peerConnection;
  public final RTCStatsCollectorCallback callback;

  public GetStatsTask(PeerConnectionClient peerConnection, RTCStatsCollectorCallback callback) {
    this.peerConnection = peerConnection;
    this.callback = callback;
  }

  @Override
  public void run() {
    PeerConnectionClient pc = peerConnection;
    if (!pc.hasStop) {
      pc.peerConnection.getStats(callback);
    }
  }
}
