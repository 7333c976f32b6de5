/*
 * Runnable that copies the current PerfValue figures into the debug panel's two stats views each
 * time it runs. It reads each field into a local, converts bitrates to Mbit/s and freeze times to
 * one decimal, then builds one multi-line text for videoStatsView and one for networkStatsView
 * with formatLine. The panel, figures and session are fixed at construction, so the same instance
 * can be run again to refresh the text. Nothing is drawn when serverSession is null.
 */
package com.tencent.tcr.sdk.plugin.debug;

import android.util.Log;
import android.widget.TextView;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.bean.ServerSession;
import com.tencent.tcr.sdk.plugin.constant.PerfValue;

import java.util.Locale;

public class StatsTextRefresher implements Runnable {
    public final DebugView.DebugPanel panel;
    public final PerfValue perfValue;
    public final ServerSession serverSession;

    public StatsTextRefresher(DebugView.DebugPanel panel, PerfValue perfValue, ServerSession serverSession) {
        this.panel = panel;
        this.perfValue = perfValue;
        this.serverSession = serverSession;
    }

    @Override
    public void run() {
        // With no session the run only logs a warning and returns, leaving whatever text the views
        // already show.
        if (serverSession == null) {
            LogUtils.log(Log.WARN, "DebugViewManager", "setSdkTextInternal()serverSession=null");
            return;
        }
        // Each volatile field is read once into a local; values in one line may still come from
        // different stats updates, since the fields are written separately.
        long framesReceived = perfValue.framesReceived;
        long framesDecoded = perfValue.framesDecoded;
        long framesDropped = perfValue.framesDropped;
        long videoPktRecved = perfValue.packetsReceived;
        long videoPktSent = perfValue.videoPacketsSent;
        long videoPktLost = perfValue.packetsLost;
        long audioPktRecved = perfValue.audioPacketsReceived;
        long audioPktSent = perfValue.audioPacketsSent;
        long audioPktLost = perfValue.audioPacketsLost;
        long freezeCount = perfValue.freezeCount;
        // Locale.ENGLISH keeps a dot as the decimal mark, so 3.14159 seconds shows as "3.1".
        String freezeDuration = String.format(Locale.ENGLISH, "%.1f", perfValue.totalFreezesDuration);
        String freezeDuringLast10s = String.format(Locale.ENGLISH, "%.1f", perfValue.freezeDuringLast10s);
        // Bitrates are shown in Mbit/s
        String videoBitrateReceived = panel.decimalFormat.format(perfValue.videoBitrate / 1024.0 / 1024.0);
        // Dividing by 1024 twice gives binary megabits: 2,621,440 bit/s becomes 2.5 and prints
        // "2.5"; 0 prints "0".
        String videoBitrateSent = panel.decimalFormat.format(perfValue.videoBitrateSent / 1024.0 / 1024.0);
        String audioBitrateReceived = panel.decimalFormat.format(perfValue.audioBitrateReceived / 1024.0 / 1024.0);
        String audioBitrateSent = panel.decimalFormat.format(perfValue.audioBitrateSent / 1024.0 / 1024.0);
        int fpsReceived = perfValue.receiveFrameRate;
        long fpsDecode = perfValue.decodedFrameRate;
        // Render fps comes from getFps, so it shows the sr output rate instead of renderFrameRate
        // when useSrFrameRate is set.
        int fpsRender = perfValue.getFps();
        TextView videoStatsView = panel.videoStatsView;
        videoStatsView.setText(new StringBuilder()
                .append(DebugView.DebugPanel.formatLine("Frames: Received/Decode/Drop: %s/%s/%s",
                        framesReceived, framesDecoded, framesDropped))
                .append(DebugView.DebugPanel.formatLine("Video Packet: Received/Sent/Lost: %s/%s/%s",
                        videoPktRecved, videoPktSent, videoPktLost))
                .append(DebugView.DebugPanel.formatLine("Audio Packet: Received/Sent/Lost: %s/%s/%s",
                        audioPktRecved, audioPktSent, audioPktLost))
                .append(DebugView.DebugPanel.formatLine("FreezeCnt/FreezeDuration/FreezeLast10s: %s/%s/%s",
                        freezeCount, freezeDuration, freezeDuringLast10s))
                .append(DebugView.DebugPanel.formatLine("VideoBitrate(Received): %sMbit/s", videoBitrateReceived))
                .append(DebugView.DebugPanel.formatLine("VideoBitrate(sent): %sMbit/s", videoBitrateSent))
                .append(DebugView.DebugPanel.formatLine("AudioBitrate(Received): %sMbit/s", audioBitrateReceived))
                .append(DebugView.DebugPanel.formatLine("AudioBitrate(Sent): %sMbit/s", audioBitrateSent))
                .append(DebugView.DebugPanel.formatLine("Fps:Received/Decode/Render: %s/%s/%s",
                        fpsReceived, fpsDecode, fpsRender))
                .toString());

        long stunPingReq = perfValue.stunPingRequest;
        long stunPingResp = perfValue.stunPingResponse;
        int jitterBuffer = perfValue.jitterBufferMs;
        int targetDelay = perfValue.targetDelayMs;
        int currentDelay = perfValue.currentDelayMs;
        // The RTT line uses rawRtt, not the rtt field that toMap reports separately.
        long rtt = perfValue.rawRtt;
        // responseCost is the same value that toMap reports as input_delay.
        long ackCost = perfValue.responseCost;
        long nackCount = perfValue.nackCount;
        TextView networkStatsView = panel.networkStatsView;
        // Two of the RTT lines always print a constant 0L, not a value from PerfValue.
        networkStatsView.setText(new StringBuilder()
                .append(DebugView.DebugPanel.formatLine("Stun Ping(Request/Response): %s/%s",
                        stunPingReq, stunPingResp))
                .append(DebugView.DebugPanel.formatLine("JitterBuffer: %sms", jitterBuffer))
                .append(DebugView.DebugPanel.formatLine("RTT: %sms", rtt))
                .append(DebugView.DebugPanel.formatLine("Gate_RTT: %sms", 0L))
                .append(DebugView.DebugPanel.formatLine("Baidu_RTT: %sms", 0L))
                .append(DebugView.DebugPanel.formatLine("Ack Cost: %sms", ackCost))
                .append(DebugView.DebugPanel.formatLine("Nack: %s", nackCount))
                .append(DebugView.DebugPanel.formatLine("Target Delay: %sms", targetDelay))
                .append(DebugView.DebugPanel.formatLine("Current Delay: %sms", currentDelay))
                .toString());
    }
}
