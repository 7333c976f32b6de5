/*
 * Statistics listener interface with no methods, nesting StatisticsInfo, a class without fields
 * whose toString returns a fixed summary of frame rates, bandwidth, latencies, loss rate, stream
 * type and guest CPU usage, all as zero or null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface IStatisticsListener {

    public static class StatisticsInfo {

        @Override
        public final String toString() {
            return "StatisticsInfo{mReceiveFps=0, mRenderFps=0, mDownstreamBandwithMBPerSecond=0.0, mUpstreamBandwithMBPerSecond=0.0, mP2pFullLinkageLatencyMS=0, mNetworkLatencyMS=0, mPingGatewayRttMS=0, mLostRate=0.0, mServerRenderLatencyMS=0, mServerEncoderLatencyMS=0, mServerTotalLatencyMS=0, mStreamType=null\uff0cmTotalDownstreamBandwidth=0\uff0cmGuestCpuUsage=0}";
        }

        public StatisticsInfo() {

        }
    }

}
