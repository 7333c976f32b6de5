/*
 * Fans each WebRTC video frame out to two optional sinks: a plugin-side delegate, and an adapter
 * that wraps the frame for the public API VideoSink. Either sink may be null or replaced at any
 * time.
 */
package com.tencent.tcr.sdk.plugin.impl;

import org.twebrtc.VideoFrame;
import org.twebrtc.VideoSink;

public class VideoSinkDispatcher implements VideoSink {

    /**
     * 插件的实现
     */
    public volatile VideoSink delegate;
    /**
     * 对外接口转接器
     */
    public volatile VideoSinkAdapter apiAdapter;

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // Each volatile field is read once into a local, so the null check and the call use the
        // same sink even if another thread replaces it.
        VideoSink plugin = delegate;
        if (plugin != null) {
            plugin.onFrame(videoFrame);
        }
        VideoSinkAdapter api = apiAdapter;
        if (api != null) {
            api.onFrame(videoFrame);
        }
    }

    public static class VideoSinkAdapter implements VideoSink {

        /**
         * 对外接口
         */
        public com.tencent.tcr.sdk.api.VideoSink apiSink;

        public VideoSinkAdapter(com.tencent.tcr.sdk.api.VideoSink sink) {
            apiSink = sink;
        }

        @Override
        public void onFrame(VideoFrame videoFrame) {
            // A new wrapper is made for every frame. The frame is not retained here.
            WrappedVideoFrame wrapper = new WrappedVideoFrame(videoFrame);
            // API 对应实现的WebRTC视频帧接口
            apiSink.onFrame(wrapper);
        }
    }

}
