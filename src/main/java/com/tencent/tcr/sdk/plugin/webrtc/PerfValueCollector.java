/*
 * Merges two periodic WebRTC statistics feeds into one shared PerfValue and pushes it to
 * java.util.Observable observers. onComplete reads the legacy StatsReport array and copies
 * non-zero video receive figures. onStatsDelivered reads the standard RTCStatsReport into a
 * StatsRecord and, from the second delivery on, derives totals, bitrates, play time and freeze
 * figures against the previous and first records. Observers are notified only after both callbacks
 * have run since the last notification. stop() resets the baseline.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.constant.PerfValue;

import java.math.BigInteger;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import org.twebrtc.RTCStats;
import org.twebrtc.RTCStatsCollectorCallback;
import org.twebrtc.RTCStatsReport;
import org.twebrtc.StatsObserver;
import org.twebrtc.StatsReport;

/**
 * Process-wide singleton reached through InstanceHolder; both callbacks write into the same
 * perfValues object, and that object is what observers receive.
 */
public class PerfValueCollector extends Observable implements RTCStatsCollectorCallback, StatsObserver {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Sliding window of the ten most recent per-delivery freeze-duration deltas. Slot 0 holds the
     * newest; each update shifts the others one slot up and drops slot 9.
     */
    public final double[] freezeDurationHistory = new double[10];

    @Nullable
    public volatile ScheduledFuture<?> statsFuture;

    /**
     * Snapshot of one RTCStatsReport. Counters are cumulative as delivered, timestamp is in
     * microseconds, and any field without a matching stat stays 0.
     */
    public static class StatsRecord {
        public long timestamp;
        public long videoPacketsReceived;
        public int videoPacketsLost;
        public long nackCount;
        public long bytesReceived;
        public long videoBytesReceived;
        public long frameWidth;
        public long frameHeight;
        public long framesReceived;
        public long framesDecoded;
        public long framesDropped;
        public long roundTripTime;
        public long freezeCount;
        public double totalFreezesDuration;
        public double totalRoundTripTime;
        public long responsesReceived;
        public long requestsSent;
        public long audioPacketsReceived;
        public int audioPacketsLost;
        public long audioBytesReceived;
        public long audioPacketsSent;
        public long audioBytesSent;
        public long videoPacketsSent;
        public long videoBytesSent;

        @Override
        public String toString() {
            return "StatsRecord{" +
                    "timestamp=" + timestamp +
                    ", videoPacketsReceived=" + videoPacketsReceived +
                    ", videoPacketsLost=" + videoPacketsLost +
                    ", nackCount=" + nackCount +
                    ", bytesReceived=" + bytesReceived +
                    ", videoBytesReceived=" + videoBytesReceived +
                    ", frameWidth=" + frameWidth +
                    ", frameHeight=" + frameHeight +
                    ", framesReceived=" + framesReceived +
                    ", framesDecoded=" + framesDecoded +
                    ", framesDropped=" + framesDropped +
                    ", rtt=" + roundTripTime +
                    ", freezeCount=" + freezeCount +
                    ", totalFreezesDuration=" + totalFreezesDuration +
                    ", totalRoundTripTime=" + totalRoundTripTime +
                    ", responsesReceived=" + responsesReceived +
                    ", audioPacketsReceived=" + audioPacketsReceived +
                    ", audioPacketsLost=" + audioPacketsLost +
                    ", audioBytesReceived=" + audioBytesReceived +
                    ", audioPacketsSent=" + audioPacketsSent +
                    ", audioBytesSent=" + audioBytesSent +
                    ", videoPacketsSent=" + videoPacketsSent +
                    ", videoBytesSent=" + videoBytesSent +
                    '}';
        }
    }

    @Nullable
    public StatsRecord previousRecord;

    @Nullable
    public StatsRecord baseRecord;

    public PerfValue perfValues = new PerfValue();

    /**
     * Set by onComplete and onStatsDelivered respectively; notifyIfReady clears both after each
     * notification.
     */
    public boolean statsReportReady = false;
    public boolean rtcStatsReady = false;

    public static class InstanceHolder {
        /**
         * The JVM initializes the nested holder class on first access, so INSTANCE is created
         * lazily and once.
         */
        public static final PerfValueCollector INSTANCE = new PerfValueCollector();
    }

    public static PerfValueCollector getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Fires only when both feeds have reported. If onComplete runs twice before onStatsDelivered,
     * observers get a single call, after the RTC report. setChanged is needed because Observable
     * ignores notifyObservers while its changed flag is unset. Resetting both flags makes the next
     * notification wait for a fresh pair of reports.
     */
    public final void notifyIfReady() {
        if (statsReportReady && rtcStatsReady) {
            setChanged();
            notifyObservers(perfValues);
            clearChanged();
            LogUtils.b(2, "[PerfValueCollector]", "update perf:" + perfValues);
            statsReportReady = false;
            rtcStatsReady = false;
        }
    }

    /**
     * Returns the live object, so changes made by callers appear in the next notification.
     */
    public PerfValue getPerfValues() {
        return perfValues;
    }

    /**
     * cancel(true) allows the task to be interrupted if it is running. Clearing both records makes
     * the next onStatsDelivered the new base, with no deltas derived from it. The ready flags,
     * freeze history and perfValues keep their current contents.
     */
    public void stop() {
        LogUtils.b(3, "[PerfValueCollector]", "stop()");
        Future future = statsFuture;
        if (future != null) {
            future.cancel(true);
        }
        statsFuture = null;
        previousRecord = null;
        baseRecord = null;
    }

    @Override
    public void onComplete(StatsReport[] statsReportArr) {
        for (StatsReport statsReport : statsReportArr) {
            LogUtils.b(2, "[PerfValueCollector]", String.format(Locale.ENGLISH, "StatsReport:%s", statsReport));

            PerfValue perfValue = getPerfValues();

            // Only ids of the form "ssrc_<digits>_recv", such as "ssrc_12345_recv", with type
            // "ssrc" pass; any other id is skipped. The mediaType check below further limits use
            // to video.
            boolean isVideoReport = statsReport.type.equals("ssrc") && statsReport.id.matches("ssrc_\\d+_recv");
            if (!isVideoReport) {
                continue;
            }

            // Locals start at 0 or empty, so a value absent from this report leaves the stored
            // PerfValue field unchanged.
            String mediaType = "";
            String codecName = "";
            int targetDelayMs = 0;
            int jitterBufferMs = 0;
            String codecImplementationName = "";
            int currentDelayMs = 0;
            int decodeMs = 0;
            int firstFrameReceivedToDecodedMs = 0;
            int maxDecodeMs = 0;
            int renderDelayMs = 0;
            int minPlayoutDelayMs = 0;
            int interframeDelayMax = 0;
            int googFrameRateOutput = 0;
            int googFrameRateReceived = 0;
            int googFrameRateDecoded = 0;
            StatsReport.Value[] valueArr = statsReport.values;
            // Integer.parseInt throws NumberFormatException on non-integer text such as "12.5".
            // Such an exception leaves the callback before statsReportReady is set, so no
            // notification follows from this report.
            for (StatsReport.Value value : valueArr) {
                if (value.name.equals("mediaType")) {
                    mediaType = value.value;
                }
                if (value.name.equals("googCodecName")) {
                    codecName = value.value;
                }
                if (value.name.equals("googTargetDelayMs")) {
                    targetDelayMs = Integer.parseInt(value.value);
                }
                if (value.name.equals("googJitterBufferMs")) {
                    jitterBufferMs = Integer.parseInt(value.value);
                }
                if (value.name.equals("codecImplementationName")) {
                    codecImplementationName = value.value;
                }
                if (value.name.equals("googCurrentDelayMs")) {
                    currentDelayMs = Integer.parseInt(value.value);
                }
                if (value.name.equals("googDecodeMs")) {
                    decodeMs = Integer.parseInt(value.value);
                }
                if (value.name.equals("googFirstFrameReceivedToDecodedMs")) {
                    firstFrameReceivedToDecodedMs = Integer.parseInt(value.value);
                }
                if (value.name.equals("googMaxDecodeMs")) {
                    maxDecodeMs = Integer.parseInt(value.value);
                }
                if (value.name.equals("googRenderDelayMs")) {
                    renderDelayMs = Integer.parseInt(value.value);
                }
                if (value.name.equals("googMinPlayoutDelayMs")) {
                    minPlayoutDelayMs = Integer.parseInt(value.value);
                }
                if (value.name.equals("googInterfameDelayMax")) {
                    interframeDelayMax = Integer.parseInt(value.value);
                }
                if (value.name.equals("googFrameRateOutput")) {
                    googFrameRateOutput = Integer.parseInt(value.value);
                }
                if (value.name.equals("googFrameRateReceived")) {
                    googFrameRateReceived = Integer.parseInt(value.value);
                }
                if (value.name.equals("googFrameRateDecoded")) {
                    googFrameRateDecoded = Integer.parseInt(value.value);
                }
            }
            // Audio ssrc reports are parsed but not applied. A zero or empty reading never
            // overwrites a stored value, so each field keeps its last non-zero figure.
            if ("video".equals(mediaType)) {
                if (!TextUtils.isEmpty(codecName)) {
                    perfValue.codecName = codecName;
                }
                if (targetDelayMs != 0) {
                    perfValue.targetDelayMs = targetDelayMs;
                }
                if (jitterBufferMs != 0) {
                    perfValue.jitterBufferMs = jitterBufferMs;
                }
                if (!TextUtils.isEmpty(codecImplementationName)) {
                    perfValue.codecImplementationName = codecImplementationName;
                }
                if (currentDelayMs != 0) {
                    perfValue.currentDelayMs = currentDelayMs;
                }
                if (decodeMs != 0) {
                    perfValue.decodeMs = decodeMs;
                }
                if (firstFrameReceivedToDecodedMs != 0) {
                    perfValue.firstFrameReceivedToDecodedMs = firstFrameReceivedToDecodedMs;
                }
                if (maxDecodeMs != 0) {
                    perfValue.maxDecodeMs = maxDecodeMs;
                }
                if (renderDelayMs != 0) {
                    perfValue.renderDelayMs = renderDelayMs;
                }
                if (minPlayoutDelayMs != 0) {
                    perfValue.minPlayoutDelayMs = minPlayoutDelayMs;
                }
                if (interframeDelayMax != 0) {
                    perfValue.interframeDelayMax = interframeDelayMax;
                }
                // The three goog frame rates map onto different names: output becomes
                // renderFrameRate, received becomes receiveFrameRate and decoded becomes
                // decodedFrameRate.
                if (googFrameRateOutput != 0) {
                    perfValue.renderFrameRate = googFrameRateOutput;
                }
                if (googFrameRateReceived != 0) {
                    perfValue.receiveFrameRate = googFrameRateReceived;
                }
                if (googFrameRateDecoded != 0) {
                    perfValue.decodedFrameRate = googFrameRateDecoded;
                }
            }
        }

        // The legacy feed counts as delivered even when no video report matched.
        statsReportReady = true;
        notifyIfReady();
    }

    @Override
    public void onStatsDelivered(@NonNull RTCStatsReport rtcStatsReport) {
        LogUtils.b(2, "[PerfValueCollector]", "onStatsDelivered.timestampUs:" + rtcStatsReport.getTimestampUs());
        for (RTCStats stat : rtcStatsReport.getStatsMap().values()) {
            LogUtils.b(2, "[PerfValueCollector]", String.format(Locale.ENGLISH, "onStatsDelivered.stat:%s", stat));
        }

        // Fields not found in this report stay 0, which the bitrate and freeze steps below treat
        // as no data.
        final StatsRecord currentRecord = new StatsRecord();
        Map<String, RTCStats> statsReport = rtcStatsReport.getStatsMap();

        // The timestamp is kept in microseconds; the cast to long drops any fraction.
        currentRecord.timestamp = (long) rtcStatsReport.getTimestampUs();

        // When several entries match the same branch, such as more than one candidate pair, the
        // entry visited last in map order overwrites the others.
        for (Map.Entry<String, RTCStats> reportEntry : statsReport.entrySet()) {
            Map<String, Object> members = reportEntry.getValue().getMembers();
            String statType = reportEntry.getValue().getType();

            Object kind = members.get("kind");
            // Entries without a kind give null, which equalsIgnoreCase treats as no match. Only
            // the transport and candidate-pair branches, which ignore kind, can use such entries.
            String mediaKind = (String) kind;

            //视频接收信息在 type=inbound-rtp，kind=video 下
            if ("inbound-rtp".equalsIgnoreCase(statType) && "video".equalsIgnoreCase(mediaKind)) {
                if (members.get("packetsReceived") != null) {
                    // getTypedStat requires the exact boxed type, so a value held as another
                    // Number subtype throws instead of being converted.
                    currentRecord.videoPacketsReceived = getTypedStat(Long.class, members, "packetsReceived");
                }
                if (members.get("packetsLost") != null) {
                    currentRecord.videoPacketsLost = getTypedStat(Integer.class, members, "packetsLost");
                }
                if (members.get("nackCount") != null) {
                    currentRecord.nackCount = getTypedStat(Long.class, members, "nackCount");
                }
                if (members.get("bytesReceived") != null) {
                    currentRecord.videoBytesReceived = getBigIntegerStat(members, "bytesReceived").longValue();
                }
            }

            //音频接收信息在 type=inbound-rtp，kind=audio 下
            if ("inbound-rtp".equalsIgnoreCase(statType) && "audio".equalsIgnoreCase(mediaKind)) {
                if (members.get("packetsReceived") != null) {
                    // This audio branch casts the members directly instead of using getTypedStat,
                    // so a type mismatch here throws ClassCastException rather than the keyed
                    // RuntimeException.
                    currentRecord.audioPacketsReceived = (long) members.get("packetsReceived");
                }
                if (members.get("packetsLost") != null) {
                    currentRecord.audioPacketsLost = (int) members.get("packetsLost");
                }
                if (members.get("bytesReceived") != null) {
                    currentRecord.audioBytesReceived = ((BigInteger) members.get("bytesReceived")).longValue();
                }
            }

            // bytesReceived在type=transport下，可选属性
            if ("transport".equalsIgnoreCase(statType) && members.get("bytesReceived") != null) {
                // Feeds the overall bitrate below, separately from the per-kind video and audio
                // byte totals.
                currentRecord.bytesReceived = getBigIntegerStat(members, "bytesReceived").longValue();
            }

            // 音频发送的属性 type=outbound-rtp,kind=audio
            if ("outbound-rtp".equalsIgnoreCase(statType) && "audio".equalsIgnoreCase(mediaKind)) {
                if (members.get("packetsSent") != null) {
                    currentRecord.audioPacketsSent = getTypedStat(Long.class, members, "packetsSent");
                }
                if (members.get("bytesSent") != null) {
                    currentRecord.audioBytesSent = getBigIntegerStat(members, "bytesSent").longValue();
                }
            }

            // 视频发送的属性 type=outbound-rtp,kind=video
            if ("outbound-rtp".equalsIgnoreCase(statType) && "video".equalsIgnoreCase(mediaKind)) {
                if (members.get("packetsSent") != null) {
                    currentRecord.videoPacketsSent = getTypedStat(Long.class, members, "packetsSent");
                }
                if (members.get("bytesSent") != null) {
                    currentRecord.videoBytesSent = getBigIntegerStat(members, "bytesSent").longValue();
                }
            }

            // 视频帧信息 type=track,kind=video
            if ("track".equalsIgnoreCase(statType) && "video".equalsIgnoreCase(mediaKind)) {
                if (members.get("frameWidth") != null) {
                    currentRecord.frameWidth = getTypedStat(Long.class, members, "frameWidth");
                }
                if (members.get("frameHeight") != null) {
                    currentRecord.frameHeight = getTypedStat(Long.class, members, "frameHeight");
                }
                if (members.get("framesReceived") != null) {
                    currentRecord.framesReceived = getTypedStat(Long.class, members, "framesReceived");
                }
                if (members.get("framesDecoded") != null) {
                    currentRecord.framesDecoded = getTypedStat(Long.class, members, "framesDecoded");
                }
                if (members.get("framesDropped") != null) {
                    currentRecord.framesDropped = getTypedStat(Long.class, members, "framesDropped");
                }
                if (members.get("freezeCount") != null) {
                    currentRecord.freezeCount = getTypedStat(Long.class, members, "freezeCount");
                }
                if (members.get("totalFreezesDuration") != null) {
                    currentRecord.totalFreezesDuration = getTypedStat(Double.class, members, "totalFreezesDuration");
                }
            }

            // rtt
            if ("candidate-pair".equalsIgnoreCase(statType)) {
                if (members.get("currentRoundTripTime") != null) {
                    // currentRoundTripTime arrives in seconds and is stored in milliseconds; for
                    // example, 0.045 becomes 45 after multiplying by 1000 and truncating to long.
                    currentRecord.roundTripTime = (long) (1000 * getTypedStat(Double.class, members, "currentRoundTripTime"));
                }
                if (members.get("totalRoundTripTime") != null) {
                    currentRecord.totalRoundTripTime = getTypedStat(Double.class, members, "totalRoundTripTime");
                }
                if (members.get("responsesReceived") != null) {
                    currentRecord.responsesReceived = getBigIntegerStat(members, "responsesReceived").longValue();
                }
                if (members.get("requestsSent") != null) {
                    currentRecord.requestsSent = getBigIntegerStat(members, "requestsSent").longValue();
                }
            }
        }

        // The first delivery after start or stop() becomes the base for playTime.
        if (baseRecord == null) {
            baseRecord = currentRecord;
        }

        // Nothing is derived on the first delivery, because deltas need two records; the ready
        // flag is still set below.
        if (previousRecord != null) {
            // compute bitrate
            PerfValue perfValue = getPerfValues();
            double[] durationHistory = this.freezeDurationHistory;
            StatsRecord currentStats = currentRecord;
            StatsRecord previousStats = previousRecord;
            StatsRecord baseStats = baseRecord;
            perfValue.stunPingRequest = currentStats.requestsSent;
            perfValue.stunPingResponse = currentStats.responsesReceived;
            perfValue.framesReceived = currentStats.framesReceived;
            perfValue.framesDecoded = currentStats.framesDecoded;
            perfValue.framesDropped = currentStats.framesDropped;
            perfValue.packetsLost = currentStats.videoPacketsLost;
            perfValue.nackCount = currentStats.nackCount;
            // packetsReceived and packetsLost here hold video figures only; audio has its own
            // fields.
            perfValue.packetsReceived = currentStats.videoPacketsReceived;
            perfValue.audioPacketsLost = currentStats.audioPacketsLost;
            perfValue.audioPacketsReceived = currentStats.audioPacketsReceived;
            perfValue.audioPacketsSent = currentStats.audioPacketsSent;
            perfValue.audioBytesSent = currentStats.audioBytesSent;
            perfValue.videoPacketsSent = currentStats.videoPacketsSent;
            perfValue.videoBytesSent = currentStats.videoBytesSent;
            perfValue.frameWidth = currentStats.frameWidth;
            perfValue.frameHeight = currentStats.frameHeight;
            perfValue.rawRtt = currentStats.roundTripTime;
            perfValue.bytesReceived = currentStats.bytesReceived;
            perfValue.timestamp = currentStats.timestamp;
            // Whole seconds since the base plus one; for example, a base of 0 µs and a current
            // timestamp of 2500000 µs give 2 + 1 = 3.
            perfValue.playTime = ((currentStats.timestamp - baseStats.timestamp) / 1000000) + 1;

            // Equal timestamps would make every rate divide by a zero interval, so the rate and
            // freeze steps are skipped for that pair.
            if (currentStats.timestamp != previousStats.timestamp) {

                // 微妙时间戳
                long deltaTimestamp = currentStats.timestamp - previousStats.timestamp;
                if (currentStats.bytesReceived != 0) {
                    // Bits per second from a byte delta over a microsecond interval: 125000 bytes
                    // over 1000000 µs gives 1e6 × 125000 × 8 / 1000000 = 1000000. A current total
                    // of 0 leaves the previous bitrate in place.
                    perfValue.bitrate = (long) (1e6 * (currentStats.bytesReceived - previousStats.bytesReceived) * 8 / deltaTimestamp);
                }
                if (currentStats.videoBytesReceived != 0) {
                    perfValue.videoBitrate = (long) (1e6 * (currentStats.videoBytesReceived - previousStats.videoBytesReceived) * 8 / deltaTimestamp);
                }
                if (currentStats.audioBytesReceived != 0) {
                    perfValue.audioBitrateReceived = (long) (1e6 * (currentStats.audioBytesReceived - previousStats.audioBytesReceived) * 8 / deltaTimestamp);
                }
                if (currentStats.videoBytesSent != 0) {
                    perfValue.videoBitrateSent = (long) (1e6 * (currentStats.videoBytesSent - previousStats.videoBytesSent) * 8 / deltaTimestamp);
                }
                if (currentStats.audioBytesSent != 0) {
                    perfValue.audioBitrateSent = (long) (1e6 * (currentStats.audioBytesSent - previousStats.audioBytesSent) * 8 / deltaTimestamp);
                }

                // Freeze fields update only once the cumulative freezeCount is non-zero. The count
                // and duration stored are deltas since the previous record.
                if (currentStats.freezeCount != 0) {

                    perfValue.freezeCount = currentStats.freezeCount - previousStats.freezeCount;
                    perfValue.totalFreezesDuration = currentStats.totalFreezesDuration - previousStats.totalFreezesDuration;

                    // The sum covers the ten stored deltas from before this update. For example, a
                    // history of [0.2, 0.1, 0, …] and a new delta of 0.5 give freezeDuringLast10s
                    // = 0.3 and a history of [0.5, 0.2, 0.1, 0, …].
                    perfValue.freezeDuringLast10s = durationHistory[0];
                    // One pass adds slots 9 down to 1 and shifts each up by one, so slot 9's old
                    // value is counted before it is discarded.
                    for (int i = 9; i > 0; i--) {
                        perfValue.freezeDuringLast10s += durationHistory[i];
                        durationHistory[i] = durationHistory[i - 1];
                    }
                    durationHistory[0] = perfValue.totalFreezesDuration;
                }
            }
        }

        // save cur record for next time
        previousRecord = currentRecord;

        // notify
        rtcStatsReady = true;
        // Runs after previousRecord has been replaced, so a notification here carries the values
        // derived from this delivery.
        notifyIfReady();
    }

    /**
     * Returns the value only when it is an instance of cls. A missing key (null) or a value of
     * another type throws a RuntimeException naming the key and class, so callers check for null
     * first. The result is unboxed into primitive fields, for example Long into long.
     */
    public static <T> T getTypedStat(Class<T> cls, @NonNull Map<String, Object> members, String key) {
        Object statItem = members.get(key);
        if (cls.isInstance(statItem)) {
            return cls.cast(statItem);
        }
        throw new RuntimeException("The value of key:" + key + " is not type:" + cls.getName());
    }

    /**
     * The members map carries these byte and request counters as BigInteger; longValue() keeps
     * only the low 64 bits.
     */
    public static BigInteger getBigIntegerStat(@NonNull Map<String, Object> members, String str) {
        return getTypedStat(BigInteger.class, members, str);
    }
}
