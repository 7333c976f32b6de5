/*
 * Builds a fixed multi-line playback statistics text. Every figure is the literal zero, so
 * toString always returns the same report.
 */
package com.tencent.xbright.lebwebrtcsdk;

import java.util.Locale;

public class LEBWebRTCStatsReport {

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        // Network-wide figures come first, then per-track sections for video and then audio.
        buf.append("RTT: ").append(0).append(" ms\n");
        // Bytes divided by 1024 twice to match the Mbps label; with 0 this prints 0.00.
        // Locale.ENGLISH keeps a dot as the decimal separator on every device locale.
        buf.append(String.format(Locale.ENGLISH, "AvgBitrate: %.2f Mbps\n", (0/1024.0/1024)));
        buf.append("PlaybackTime: ").append(0).append(" s\n");
        buf.append("***** video stats *****\n");
        // Slash-separated labels pair with slash-separated values in the same order, e.g.
        // FirstPktDelay then FirstFrameDelay.
        buf.append("FirstPktDelay/FirstFrameDelay: ").append(0).append(" ms / ").append(0).append(" ms\n");
        buf.append("DecFps/DecAvgFps/RenderFps: ").append(String.format(Locale.ENGLISH, "%.2f / %.2f / %.2f", 0f, 0f, 0f)).append(" fps\n");
        buf.append("DecReceived/DecDecoded/DecDropped/RenderReceived/RenderDropped: ").append(0).append(" / ").append(0).append(" / ").append(0).append(" / ").append(0).append(" / ").append(0).append('\n');
        // Mixes formats: the frozen rate prints with two decimals, while the time and count print
        // as integers.
        buf.append("TotalFrozenTime/FrozenRate/FrozenCount: ").append(0).append(" ms / ").append(String.format(Locale.ENGLISH, "%.2f / ", 0f)).append(0).append('\n');
        buf.append("FromLastFrameRendered: ").append(0).append(" ms\n");
        buf.append(String.format(Locale.ENGLISH, "Bitrate: %.2f Mbps\n", (0/1024.0/1024)));
        buf.append("Received/Lost: ").append(0).append(" / ").append(0).append('\n');
        buf.append("Delay/JitterDelay: ").append(0).append(" ms / ").append(0).append(" ms\n");
        buf.append("Nack: ").append(0).append('\n');
        buf.append("***** audio stats *****\n");
        buf.append("FirstPacketDelay: ").append(0).append(" ms\n");
        buf.append("Received/Lost: ").append(0).append(" / ").append(0).append('\n');
        buf.append(String.format(Locale.ENGLISH, "Bitrate: %.2f Mbps\n", (0/1024.0/1024)));
        buf.append("Delay/JitterDelay: ").append(0).append(" ms / ").append(0).append(" ms\n");
        buf.append("Nack: ").append(0).append('\n');
        // Every line ends in a newline, so the returned text ends with one too.
        return buf.toString();
    }
}
