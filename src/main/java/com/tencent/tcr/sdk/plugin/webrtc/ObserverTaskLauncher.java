/*
 * Queues two tasks on the shared PeerConnectionClient executor, GetStatsObserverTask first and
 * then GetStatsTask, each built from the same client and collector held here.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

public class ObserverTaskLauncher implements Runnable {
    public final PerfValueCollector collector;
    public final PeerConnectionClient client;

    public ObserverTaskLauncher(PerfValueCollector perfValueCollector, PeerConnectionClient peerConnectionClient) {
        this.collector = perfValueCollector;
        this.client = peerConnectionClient;
    }

    @Override
    public void run() {
        PeerConnectionClient.executor.execute(new GetStatsObserverTask(this.client, this.collector));
        PeerConnectionClient.executor.execute(new GetStatsTask(this.client, this.collector));
    }
}
