/*
 * Intercepts WebRTC audio playback through reflection. It reads the WebRtcAudioTrack from a
 * JavaAudioDeviceModule's audioOutput field, takes its AudioTrack, and puts an AudioTrackProxy in
 * that field instead. The proxy passes each write to the original track when writeToOriginal is
 * true. It also sends the data to the AudioSink in sinkHolder when one is set, reporting the
 * format once before the first data. Each reflection step that fails logs and returns, leaving
 * playback as it was.
 */
package com.tencent.tcr.sdk.plugin.manager;

import android.media.AudioTrack;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.AudioSink;
import com.tencent.tcr.sdk.hide.utils.ReflectUtils;

import java.nio.ByteBuffer;

import org.twebrtc.audio.JavaAudioDeviceModule;

public class AudioTrackManager {

    public AudioSinkHolder sinkHolder;
    public boolean writeToOriginal = true;

    public void hookAudioTrack(JavaAudioDeviceModule audioDeviceModule) {
        Object webRtcAudioTrack = ReflectUtils.getFieldValue(
                JavaAudioDeviceModule.class,
                "audioOutput",
                audioDeviceModule,
                2
        );
        if (webRtcAudioTrack == null) {
            LogUtils.e("AudioTrackManager",
                    "get webRtcAudioTrack from JavaAudioDeviceModule failed");
            return;
        }
        ClassLoader classLoader = AudioTrackManager.class.getClassLoader();
        Class<?> webRtcAudioTrackClass = null;
        try {
            // Loaded with this class's loader. If loading fails, the class stays null, the field
            // read below is skipped, and the method ends on the audioTrack == null path.
            webRtcAudioTrackClass = Class.forName("org.twebrtc.audio.WebRtcAudioTrack", true, classLoader);
        } catch (Throwable e) {
            LogUtils.log(5, "ReflectUtils",
                    "fail to get audioTrack of org.twebrtc.audio.WebRtcAudioTrack because " + e.getMessage()
                            + " cause:" + e.getCause());
        }
        Object audioTrack = webRtcAudioTrackClass == null ? null : ReflectUtils.getFieldValue(
                webRtcAudioTrackClass,
                "audioTrack",
                webRtcAudioTrack,
                2
        );
        if (audioTrack == null) {
            LogUtils.e("AudioTrackManager",
                    "get audioTrack from WebRtcAudioTrack failed");
            return;
        }
        AudioTrackProxy proxy = new AudioTrackProxy((AudioTrack) audioTrack);
        // Puts the proxy into WebRtcAudioTrack.audioTrack, so WebRTC's later writes reach the
        // proxy instead of the original.
        boolean result = ReflectUtils.setFieldValue(
                "org.twebrtc.audio.WebRtcAudioTrack",
                "audioTrack",
                webRtcAudioTrack,
                proxy,
                2,
                AudioTrackManager.class.getClassLoader()
        );
        if (result) {
            LogUtils.log(4, "AudioTrackManager",
                    "set AudioTrackProxy to WebRtcAudioTrack success");
        } else {
            LogUtils.e("AudioTrackManager",
                    "set AudioTrackProxy to WebRtcAudioTrack failed");
        }
    }

    /**
     * formatReported is set on the first data, so onAudioFormat is sent once per holder. A new
     * holder reports the format again.
     */
    public static class AudioSinkHolder {

        public AudioSink sink;
        public boolean formatReported;

        public AudioSinkHolder(AudioSink sink, boolean formatReported) {
            this.sink = sink;
            this.formatReported = formatReported;
        }
    }

    public class AudioTrackProxy extends AudioTrack {

        public final AudioTrack original;

        public AudioTrackProxy(@NonNull AudioTrack audio) {
            // Builds a second streaming AudioTrack from the original's stream type, rate, channel
            // configuration and format, sized to the minimum buffer. Writes never go to this
            // track; only original plays.
            super(
                    audio.getStreamType(),
                    audio.getSampleRate(),
                    audio.getChannelConfiguration(),
                    audio.getAudioFormat(),
                    AudioTrack.getMinBufferSize(
                            audio.getSampleRate(),
                            audio.getChannelConfiguration(),
                            audio.getAudioFormat()
                    ),
                    MODE_STREAM
            );
            original = audio;
        }

        @Override
        public void release() {
            // Both tracks are released: the original one and the one built by super.
            original.release();
            super.release();
        }

        @Override
        public int write(@NonNull byte[] audioData, int offsetInBytes, int sizeInBytes) {
            if (writeToOriginal) {
                // 写入原始路径
                original.write(audioData, offsetInBytes, sizeInBytes);
            }
            // 写入自定义路径
            AudioSinkHolder sinkHolder = AudioTrackManager.this.sinkHolder;
            // With no sink, the write still reports every byte as written, whatever the original
            // write returned. The return at the end does the same.
            if (sinkHolder == null || sinkHolder.sink == null) {
                return sizeInBytes;
            }
            if (!sinkHolder.formatReported) {
                sinkHolder.formatReported = true;
                sinkHolder.sink.onAudioFormat(
                        original.getAudioFormat(),
                        original.getChannelConfiguration(),
                        original.getSampleRate()
                );
            }
            sinkHolder.sink.onAudioData(audioData, offsetInBytes, sizeInBytes);
            return sizeInBytes;
        }

        @Override
        public int write(@NonNull ByteBuffer audioData, int sizeInBytes, int writeMode) {
            // Works with direct and array-backed buffers. Bytes are copied from the buffer's
            // current position, and writeMode is not used.
            byte[] bytes = new byte[sizeInBytes];
            // Advances the buffer's position by sizeInBytes. If fewer bytes remain, ByteBuffer
            // throws BufferUnderflowException.
            audioData.get(bytes);
            return write(bytes, 0, sizeInBytes);
        }
    }

}
