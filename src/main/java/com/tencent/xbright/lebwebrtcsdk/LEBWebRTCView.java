/*
 * Video-sink contract shared by both LEBWebRTC views, with a source-only ScaleType annotation and
 * a SnapshotListener type.
 */
package com.tencent.xbright.lebwebrtcsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.twebrtc.VideoSink;

public interface LEBWebRTCView extends VideoSink {
    @Retention(RetentionPolicy.SOURCE)
    @interface ScaleType {
    }

    interface SnapshotListener {
    }
}
