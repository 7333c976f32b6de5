// Stand-in for the TCR SDK's StatsInfo (com.tencent.tcr.sdk.api.data.StatsInfo).
package com.tencent.tcr.sdk.api.data;

/** Stream statistics sent with the CLIENT_STATS event. */
public class StatsInfo {
    /** Round trip time in milliseconds. */
    public final long rtt;
    /** Frames rendered in the last second. */
    public final long fps;

    public StatsInfo(long rtt, long fps) {
        this.rtt = rtt;
        this.fps = fps;
    }
}
