/*
 * When the WebRTC receiver reports its first audio or video packet, the callback moves onto the
 * shared PeerConnectionClient executor and measures the milliseconds since
 * SessionState.lastUpdateTime. That figure is stored in the PerfValueCollector singleton's
 * PerfValue and sent to TcrReporter as a single record. Audio uses SessionState.isConnected as its
 * once-only marker and video uses SessionState.isMuted. Once the marker is set, later calls for
 * that media type only log.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.impl.SessionState;
import com.tencent.tcr.sdk.plugin.manager.TcrReporter;

import org.twebrtc.MediaStreamTrack;
import org.twebrtc.RtpReceiver;

public class FirstPacketObserver implements RtpReceiver.Observer {

    public FirstPacketObserver(PeerConnectionClient.ConnectionObserver observer) {
    }

    @Override
    public void onFirstPacketReceived(MediaStreamTrack.MediaType mediaType) {
        // All reads and writes of the SessionState flags below happen inside this executor task,
        // not on the WebRTC thread that invoked the callback.
        PeerConnectionClient.executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.b(3, "PeerConnectionClient", "onTrackInner() onFirstPacketReceived() mediaType=" + mediaType);

                if (mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) {
                    if (SessionState.InstanceHolder.INSTANCE.isConnected) {
                        LogUtils.b(3, "TimeCost", "onFirstAudioPacketReceived() mFirstAudioPacketReceived=true");
                    } else {
                        SessionState state = SessionState.InstanceHolder.INSTANCE;

                        // Elapsed wall-clock time, e.g. a lastUpdateTime of 10000 and a current
                        // time of 10850 give 850 ms.
                        long timeCost = System.currentTimeMillis() - state.lastUpdateTime;
                        LogUtils.b(4, "TimeCost", "First Audio Packet Received: " + timeCost);
                        PerfValueCollector.getInstance().getPerfValues().firstAudioPacketReceived = timeCost;

                        TcrReporter.InstanceHolder.INSTANCE.addSingleRecord("1st_audio_pkt_received", timeCost);
                        // The flag is set only after reporting, so a later audio packet takes the
                        // log-only branch above.
                        state.isConnected = true;
                    }
                }

                if (mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                    // Video uses the same once-only pattern, with isMuted as its marker.
                    if (SessionState.InstanceHolder.INSTANCE.isMuted) {
                        LogUtils.b(3, "TimeCost", "onFirstVideoPacketReceived() mFirstVideoPacketReceived=true");
                    } else {
                        SessionState state = SessionState.InstanceHolder.INSTANCE;

                        long timeCost = System.currentTimeMillis() - state.lastUpdateTime;
                        LogUtils.b(4, "TimeCost", "First Video Packet Received: " + timeCost);
                        PerfValueCollector.getInstance().getPerfValues().firstVideoPacketReceived = timeCost;

                        TcrReporter.InstanceHolder.INSTANCE.addSingleRecord("1st_video_pkt_received", timeCost);
                        // From here on, later video calls only log.
                        state.isMuted = true;
                    }
                }
            }
        });
    }
}
