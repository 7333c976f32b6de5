/*
 * Each PeerConnection.Observer callback here writes one line at log level 3 under the tag
 * "PeerConnectionObserver" and changes no connection state. Streams, receivers, transceivers and
 * candidates are turned into text inline. describeTracks gives a compact form for track lists.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

import org.twebrtc.DataChannel;
import org.twebrtc.IceCandidate;
import org.twebrtc.MediaStream;
import org.twebrtc.MediaStreamTrack;
import org.twebrtc.PeerConnection;
import org.twebrtc.RtpReceiver;
import org.twebrtc.RtpTransceiver;

public class PeerConnectionLogger implements PeerConnection.Observer {

    /**
     * Builds "size:N" followed by one ",[id:… kind:…]" per track in list order. For example, video
     * tracks a and b give "size:2,[id:a kind:video],[id:b kind:video]", and an empty list gives
     * just "size:0". A null list throws NullPointerException at size().
     */
    public static String describeTracks(List<? extends MediaStreamTrack> tracks) {
        StringBuilder sb = new StringBuilder();
        sb.append("size:").append(tracks.size());
        for (int i = 0; i < tracks.size(); ++i) {
            sb.append(",");
            MediaStreamTrack track = tracks.get(i);
            sb.append("[id:" + track.id() + " kind:" + track.kind() + "]");
        }
        return sb.toString();
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onAddStream(@NonNull MediaStream mediaStream) {
        // The track lists are printed through their own toString, not through describeTracks.
        LogUtils.b(3, "PeerConnectionObserver", "onAddStream() " + mediaStream.videoTracks + " " + mediaStream.audioTracks);
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onAddTrack(@NonNull RtpReceiver receiver, @NonNull MediaStream[] mediaStreams) {
        String trackDesc = "";

        // The receiver may have no track yet; in that case the log line ends after the stream
        // count.
        MediaStreamTrack track = receiver.track();
        if (track != null) {
            trackDesc = " track.kind:" + track.kind() + " track.id:" + track.id();
        }
        LogUtils.b(3, "PeerConnectionObserver", "onAddTrack() receiver.id:" + receiver.id() + " streams.size:" + mediaStreams.length + trackDesc);
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        LogUtils.b(3, "PeerConnectionObserver", "onConnectionChange() " + newState);
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onDataChannel(DataChannel dataChannel) {
        LogUtils.b(3, "PeerConnectionObserver", "onDataChannel() label:" + dataChannel.label());
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onIceCandidate(IceCandidate iceCandidate) {
        LogUtils.b(3, "PeerConnectionObserver", "onIceCandidate() " + iceCandidate);
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidateArr) {
        // Arrays.toString prints each candidate's own text, or "null" when the array itself is
        // null.
        LogUtils.b(3, "PeerConnectionObserver", "onIceCandidatesRemoved() " + Arrays.toString(iceCandidateArr));
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        LogUtils.b(3, "PeerConnectionObserver", "onIceConnectionChange() " + newState);
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onIceConnectionReceivingChange(boolean receiving) {
        LogUtils.b(3, "PeerConnectionObserver", "onIceConnectionReceivingChange() " + receiving);
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        LogUtils.b(3, "PeerConnectionObserver", "onIceGatheringChange() " + newState);
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onRemoveStream(MediaStream mediaStream) {
        // The "video" and "audio" labels are appended directly after "onRemoveStream()" and after
        // the video description, with no separator between them.
        LogUtils.b(3, "PeerConnectionObserver",
                "onRemoveStream()"
                        + "video " + describeTracks(mediaStream.videoTracks)
                        + "audio " + describeTracks(mediaStream.audioTracks));
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onRenegotiationNeeded() {
        LogUtils.b(3, "PeerConnectionObserver", "onRenegotiationNeeded");
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        LogUtils.b(3, "PeerConnectionObserver", "onSignalingChange() " + signalingState);
    }

    @Override // org.twebrtc.PeerConnection.Observer
    public void onTrack(@NonNull RtpTransceiver transceiver) {
        // A missing track is written as "null" instead of its kind and id, as in onAddTrack.
        MediaStreamTrack track = transceiver.getReceiver().track();
        LogUtils.b(3, "PeerConnectionObserver", "onTrack() " +
                "transceiver.getMid:" + transceiver.getMid()
                + " receiver.id:" + transceiver.getReceiver().id()
                + " track:" + (track == null ? "null" : track.kind() + " id:" + track.id()));
    }
}
