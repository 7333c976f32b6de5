/*
 * Holds one snapshot of streaming performance figures (connection timing, network delay, packet
 * and frame counters, freeze data, codec and delay details) that other code writes field by field.
 * toMap turns the figures into a key/value report, and toString gives a one-line log form.
 * StatsTextRefresher reads the same fields to fill the on-screen debug panel. getFps is shared by
 * all three readers, so the frame rate they show always follows the useSrFrameRate switch.
 */
package com.tencent.tcr.sdk.plugin.constant;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PerfValue {

    /**
     * Fields are public and mostly volatile, so a write from one thread is seen by readers on
     * others; this covers each field on its own only, so a reader may see some counters from one
     * stats update and others from the next.
     */
    public volatile long stunPingRequest;
    public volatile long stunPingResponse;
    public volatile long firstFrameRenderDelay;
    public volatile long firstAudioPacketReceived;
    public volatile long firstVideoPacketReceived;
    public volatile long connectTime;

    /**
     * cpu and gpu start as empty strings rather than null, so toMap's isEmpty checks leave both
     * keys out until a value is set.
     */
    public volatile String cpu = "";
    public volatile String gpu = "";

    public volatile long responseCost;
    public volatile long rtt;

    public volatile int srFrameRateOutput;
    public volatile long bitrate;
    public volatile long videoBitrate;
    public volatile long framesDecoded;
    public volatile long framesDropped;
    public volatile long framesReceived;
    public volatile int packetsLost;
    public volatile long packetsReceived;
    public volatile long videoPacketsSent;
    public volatile long videoBytesSent;
    public volatile long frameWidth;
    public volatile long frameHeight;
    public volatile long rawRtt;
    public volatile long nackCount;
    public volatile int audioPacketsLost;
    public volatile long audioPacketsReceived;
    public volatile long audioPacketsSent;
    public volatile long audioBytesSent;
    public volatile long audioBitrateReceived;
    public volatile long bytesReceived;
    public volatile long playTime;
    public volatile long freezeCount;
    /**
     * Freeze durations are doubles; StatsTextRefresher shows them with one decimal, so 2.37
     * appears as "2.4".
     */
    public double totalFreezesDuration;
    public double freezeDuringLast10s;
    public volatile long timestamp;
    public volatile int targetDelayMs;
    public volatile int currentDelayMs;
    public volatile int jitterBufferMs;
    /**
     * codecImplementationName and codecName start as null, and toMap stores them as they are, so
     * the map can hold null values for codec_impl and codec_name.
     */
    public volatile String codecImplementationName;
    public volatile long audioBitrateSent;
    public volatile long videoBitrateSent;
    public volatile int decodeMs;
    public volatile int firstFrameReceivedToDecodedMs;
    public volatile int maxDecodeMs;
    public volatile int renderDelayMs;
    public volatile int minPlayoutDelayMs;
    public volatile int interframeDelayMax;
    public volatile int renderFrameRate;
    public volatile int receiveFrameRate;
    public volatile int decodedFrameRate;
    public volatile String codecName;

    /// sr帧率信息
    public volatile boolean useSrFrameRate = false;
    public volatile boolean hasVideoFrameCallback = false;

    /**
     * Defaults to true; when cleared, toMap reports only the connection, CPU/GPU and RTT keys and
     * skips the whole frame, packet, freeze and delay block.
     */
    public volatile boolean detailedStatsEnabled = true;

    /**
     * Picks the frame rate to report: with useSrFrameRate set it returns srFrameRateOutput,
     * otherwise renderFrameRate, e.g. sr output 60 and render 30 gives 60 only while the flag is
     * on.
     */
    public int getFps() {
        return useSrFrameRate ? srFrameRateOutput : renderFrameRate;
    }

    /**
     * Builds a fresh HashMap on each call, so later changes to the fields do not alter a map
     * already returned, and key order in it is not fixed.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("stun_ping_req", stunPingRequest);
        result.put("stun_ping_resp", stunPingResponse);
        result.put("first_frame_to_decoded_ms", firstFrameReceivedToDecodedMs);
        if (!TextUtils.isEmpty(cpu)) {
            // The parse and the error log both use this one local copy, so a concurrent write to
            // the volatile field cannot make the logged value differ from the one that failed.
            String cpuValue = cpu;
            try {
                // "12.5" is stored as the Float 12.5; text such as "n/a" throws
                // NumberFormatException, is logged, and the cpu key is left out instead of failing
                // the whole report.
                result.put("cpu", Float.parseFloat(cpuValue));
            } catch (NumberFormatException e) {
                LogUtils.e("PerfValue", "putParamsIfValueIsFloat error, key: cpu, value: " + cpuValue + " e:" + e);
            }
        }
        if (!TextUtils.isEmpty(gpu)) {
            result.put("gpu", gpu);
        }
        // Report keys do not always match field names: connectTime goes out as load_cost_time and
        // responseCost as input_delay.
        result.put("load_cost_time", connectTime);
        result.put("input_delay", responseCost);
        result.put("rtt", rtt);
        result.put("raw_rtt", rawRtt);

        if (detailedStatsEnabled) {
            // Locale.ENGLISH keeps plain ASCII digits whatever the device language, so 1920 and
            // 1080 always give "1920x1080".
            result.put("frame_resolution", String.format(Locale.ENGLISH, "%dx%d", frameWidth, frameHeight));
            result.put("freeze_duration", totalFreezesDuration);
            result.put("freeze_count", freezeCount);
            result.put("freeze_duration_last_10seconds", freezeDuringLast10s);
            result.put("frame_decoded", framesDecoded);
            result.put("frame_dropped", framesDropped);
            result.put("frame_received", framesReceived);
            result.put("jitter_buffer", jitterBufferMs);
            result.put("fps", getFps());
            // Multiplying by 1.0 stores bit_rate as a Double rather than a Long, e.g. 1500 becomes
            // 1500.0, while the other counters stay whole numbers.
            result.put("bit_rate", bitrate * 1.0);
            result.put("nack", nackCount);
            result.put("packet_received", packetsReceived);
            result.put("packet_lost", packetsLost);
            result.put("video_packet_sent", videoPacketsSent);
            result.put("bytes_received", bytesReceived);
            result.put("audio_packet_lost", audioPacketsLost);
            result.put("audio_packet_received", audioPacketsReceived);
            result.put("audio_packet_sent", audioPacketsSent);
            result.put("codec_name", codecName);
            result.put("codec_impl", codecImplementationName);
            result.put("interfame_delay_max_ms", interframeDelayMax);
            result.put("delay", currentDelayMs);
            result.put("render_frame_rate", renderFrameRate);
            result.put("receive_frame_rate", receiveFrameRate);
            result.put("decoded_frame_rate", decodedFrameRate);
            result.put("target_delay", targetDelayMs);
            result.put("decode_ms", decodeMs);
            result.put("max_decode_ms", maxDecodeMs);
            result.put("render_delay_ms", renderDelayMs);
            result.put("min_playout_delay_ms", minPlayoutDelayMs);
            result.put("has_video_frame_cb", hasVideoFrameCallback);
        }

        return result;
    }


    @NonNull
    @Override
    public String toString() {
        // Log form only; several delay values are wrapped in single quotes and labelled with
        // goog-style names, so it is not meant to be parsed back.
        return "PerfValue{" +
                ", firstFrameRenderDelay=" + firstFrameRenderDelay +
                ", firstAudioPacketReceived=" + firstAudioPacketReceived +
                ", firstVideoPacketReceived=" + firstVideoPacketReceived +
                ", connectTime=" + connectTime +
                ", cpu='" + cpu + '\'' +
                ", gpu='" + gpu + '\'' +
                ", responseCost=" + responseCost +
                ", srFrameRateOutput=" + srFrameRateOutput +
                ", fps=" + getFps() +
                ", bitrate=" + bitrate +
                ", videoBitrate=" + videoBitrate +
                ", videoPacketsSent=" + videoPacketsSent +
                ", videoBytesSent=" + videoBytesSent +
                ", framesDecoded=" + framesDecoded +
                ", framesDropped=" + framesDropped +
                ", framesReceived=" + framesReceived +
                ", packetsLost=" + packetsLost +
                ", packetsRecved=" + packetsReceived +
                ", frameWidth=" + frameWidth +
                ", frameHeight=" + frameHeight +
                ", rtt=" + rawRtt +
                ", nackCount=" + nackCount +
                ", audioPacketsLost=" + audioPacketsLost +
                ", audioPacketsReceived=" + audioPacketsReceived +
                ", audioPacketsSent=" + audioPacketsSent +
                ", audioBytesSent=" + audioBytesSent +
                ", audioBitrate=" + audioBitrateReceived +
                ", bytesReceived=" + bytesReceived +
                ", playTime=" + playTime +
                ", freezeCount=" + freezeCount +
                ", totalFreezesDuration=" + totalFreezesDuration +
                ", freezeDuringLast10s=" + freezeDuringLast10s +
                ", timestamp=" + timestamp +
                ", googTargetDelayMs='" + targetDelayMs + '\'' +
                ", googCurrentDelayMs='" + currentDelayMs + '\'' +
                ", googJitterBufferMs='" + jitterBufferMs + '\'' +
                ", codecImplementationName='" + codecImplementationName + '\'' +
                ", googDecodeMs='" + decodeMs + '\'' +
                ", googFirstFrameReceivedToDecodedMs='" + firstFrameReceivedToDecodedMs + '\'' +
                ", googMaxDecodeMs='" + maxDecodeMs + '\'' +
                ", googRenderDelayMs='" + renderDelayMs + '\'' +
                ", googMinPlayoutDelayMs='" + minPlayoutDelayMs + '\'' +
                ", googInterframeDelayMax='" + interframeDelayMax + '\'' +
                ", googFrameRateOutput='" + renderFrameRate + '\'' +
                ", googFrameRateReceived='" + receiveFrameRate + '\'' +
                ", googFrameRateDecoded='" + decodedFrameRate + '\'' +
                ", stunPingRequest='" + stunPingRequest + '\'' +
                ", stunPingResponse='" + stunPingResponse + '\'' +
                '}';
    }
}
