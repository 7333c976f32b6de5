/*
 * Requests stats through a StatsObserver with a null track, so the request is not limited to one
 * track, unless the client has stopped.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import org.twebrtc.StatsObserver;

public class GetStatsObserverTask implements Runnable {

  public final PeerConnectionClient peerConnection;
  public final StatsObserver observer;

  public GetStatsObserverTask(PeerConnectionClient peerConnection, StatsObserver observer) {
    this.peerConnection = peerConnection;
    this.observer = observer;
  }

  @Override
  public void run() {
    PeerConnectionClient pc = peerConnection;
    // StopTask disposes and nulls pc.peerConnection, so the hasStop check must come first.
    if (!pc.hasStop) {
      pc.peerConnection.getStats(observer, null);
    }
  }
}
