/*
 * Immutable session settings, assembled by a fluent Builder and passed to session creation. The
 * Builder starts from defaults, and each setter overwrites its fields and returns the same builder
 * so calls can be chained. build copies every field into a new config through the private
 * constructor. The codec list is kept by reference rather than copied, so editing that list after
 * build also changes the built config.
 */
package com.tencent.tcr.sdk.api;

import java.util.ArrayList;
import java.util.Locale;

/**
 * SDK Session 配置项
 */
public class TcrSessionConfig {

    /**
     * 视频编码格式
     */
    public enum VideoCodecType {
        /**
         * 编码格式 H265
         * */
        H265,
        /**
         * 编码格式 H264
         * */
        H264,
        /**
         * 编码格式 VP8
         * */
        VP8,
        /**
         * 编码格式 VP9
         * */
        VP9,
    }

    /** 是否开启自定义录音 */
    public final boolean enableCustomAudioCapture;
    /* 录音采样率 */
    public final int inputSampleRate;
    /* 录音声道数, false = 单声道, true = 双声道 */
    public final boolean useStereoInput;
    /* 用于接收 session 会议信息 */
    public final TcrSession.Observer observer;
    /* 渲染帧数据回调 */
    public final VideoFrameBufferCallback videoFrameBufferCallback;
    /* 是否启用SW渲染 */
    public final boolean enableLowLegacyRendering;
    /** 优先视频编码格式 */
    public final ArrayList<VideoCodecType> preferredCodecList;
    /**
     * 静置超时等待时间，默认 5min
     */
    public final long idleThreshold;
    /**
     * 低帧率超时检测阈值，默认 -1
     */
    public final int lowFpsThresholdCount;
    /**
     * Paired with lowFpsThresholdCount. Both stay -1 unless lowFpsThreshold sets them together.
     */
    public final int lowFpsThresholdDuration;
    /** 初始分辨率@{@code width}x@{@code height} */
    public final String remoteDesktopResolution;

    /**
     * @hide
     */
    private TcrSessionConfig(Builder builder) {
        // build can be called repeatedly. Each resulting config takes the builder's values at that
        // moment, and all of them share the same codec list object.
        this.idleThreshold = builder.idleThreshold;
        this.lowFpsThresholdCount = builder.lowFpsThresholdCount;
        this.lowFpsThresholdDuration = builder.lowFpsThresholdDuration;
        this.videoFrameBufferCallback = builder.videoFrameBufferCallback;
        this.enableLowLegacyRendering = builder.enableLowLegacyRendering;
        this.preferredCodecList = builder.preferredCodecList;
        this.observer = builder.observer;
        this.enableCustomAudioCapture = builder.enableCustomAudioCapture;
        this.inputSampleRate = builder.inputSampleRate;
        this.useStereoInput = builder.useStereoInput;
        this.remoteDesktopResolution = builder.remoteDesktopResolution;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "TcrSessionConfig{" +
                "idleThreshold=" + idleThreshold +
                ", lowFpsThresholdCount=" + lowFpsThresholdCount +
                ", lowFpsThresholdDuration=" + lowFpsThresholdDuration +
                ", preferredCodecList=" + preferredCodecList +
                ", enableCustomAudioCapture=" + enableCustomAudioCapture +
                ", inputSampleRate=" + inputSampleRate +
                ", useStereoInput=" + useStereoInput +
                ", observer=" + observer +
                ", videoFrameBufferCallback=" + videoFrameBufferCallback +
                ", enableLowLegacyRendering=" + enableLowLegacyRendering +
                ", remoteDesktopResolution='" + remoteDesktopResolution + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * The default is 300000 ms, which is 5 minutes times 60 seconds times 1000 ms.
         */
        private long idleThreshold = 5 * 60 * 1000;
        /**
         * Both low frame rate fields stay -1 until lowFpsThreshold is called.
         */
        private int lowFpsThresholdCount = -1;
        private int lowFpsThresholdDuration = -1;
        private VideoFrameBufferCallback videoFrameBufferCallback;
        private boolean enableLowLegacyRendering;
        /**
         * Null unless a codec setter is called, in which case the config carries null.
         */
        private ArrayList<VideoCodecType> preferredCodecList;
        private TcrSession.Observer observer;
        private boolean enableCustomAudioCapture;
        /**
         * Stays 0, with stereo false, unless enableCustomAudioCapture is called; that call sets
         * all three audio fields together.
         */
        private int inputSampleRate;
        private boolean useStereoInput;
        private String remoteDesktopResolution;

        public Builder videoFrameCallback(VideoFrameBufferCallback callback) {
            this.videoFrameBufferCallback = callback;
            return this;
        }

        public Builder enableLowLegacyRendering(boolean enable) {
            this.enableLowLegacyRendering = enable;
            return this;
        }

        public Builder idleThreshold(long idleThresholdMs) {
            this.idleThreshold = idleThresholdMs;
            return this;
        }

        public Builder lowFpsThreshold(int countLowThreshold, int duration) {
            this.lowFpsThresholdCount = countLowThreshold;
            this.lowFpsThresholdDuration = duration;
            return this;
        }

        @Deprecated
        public Builder preferredCodec(VideoCodecType videoCodecType) {
            // Replaces any earlier list with a new single-entry list. A later preferredCodecList
            // call replaces it again, so the last call wins.
            this.preferredCodecList = new ArrayList<>();
            this.preferredCodecList.add(videoCodecType);
            return this;
        }

        public Builder preferredCodecList(ArrayList<VideoCodecType> videoCodecTypeList) {
            // The list is stored exactly as passed, with no copy and no null check.
            this.preferredCodecList = videoCodecTypeList;
            return this;
        }

        public Builder observer(TcrSession.Observer observer) {
            this.observer = observer;
            return this;
        }

        public Builder enableCustomAudioCapture(boolean enableCustomAudioCapture, int inputSampleRate, boolean useStereoInput) {
            this.enableCustomAudioCapture = enableCustomAudioCapture;
            this.inputSampleRate = inputSampleRate;
            this.useStereoInput = useStereoInput;
            return this;
        }

        /**
         * 设置期望的分辨率信息，宽度会向上取整为偶数
         * @param width 远端设备的宽
         * @param height 远端设备的高
         */
        public Builder remoteDesktopResolution(int width, int height) {
            // Integer arithmetic rounds odd widths up to even: 1279 gives 1280/2*2 = 1280, and
            // 1280 gives 1281/2*2 = 1280. The height is used unchanged.
            int tempWidth = (width + 1) / 2 * 2;
            // The English locale keeps the digits ASCII and produces text such as 1280x720. The
            // field stays null if this method is never called.
            this.remoteDesktopResolution = String.format(Locale.ENGLISH, "%dx%d", tempWidth, height);
            return this;
        }

        /**
         * Performs no validation, and the defaults above apply to anything not set.
         */
        public TcrSessionConfig build() {
            return new TcrSessionConfig(this);
        }
    }
}
