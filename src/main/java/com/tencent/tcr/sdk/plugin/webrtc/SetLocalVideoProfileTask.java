/*
 * Applies a new VideoProfile: stores it on the client, rebuilds local capture when the front or
 * back camera choice changes, changes the capture format, then caps the sender's first encoding at
 * the profile's frame rate and bitrate range.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.bean.VideoProfile;

import java.util.List;

import org.twebrtc.RtpParameters;
import org.twebrtc.RtpSender;

public class SetLocalVideoProfileTask implements Runnable {

  public final PeerConnectionClient peerConnection;
  public final VideoProfile profile;

  public SetLocalVideoProfileTask(PeerConnectionClient peerConnection, VideoProfile profile) {
    this.peerConnection = peerConnection;
    this.profile = profile;
  }

  @Override
  public void run() {
    PeerConnectionClient pc = peerConnection;
    VideoProfile p = profile;
    boolean switchCamera = false;
    if (pc.videoCapturer != null) {
      // Compared against the old profile before it is overwritten below; with no capturer there is
      // nothing to switch.
      switchCamera = pc.videoProfile.isFrontCamera != p.isFrontCamera;
    }
    LogUtils.log(Log.INFO, "PeerConnectionClient",
        "setLocalVideoProfileInner: " + p);
    pc.videoProfile = p;
    if (switchCamera) {
      LogUtils.log(Log.DEBUG, "PeerConnectionClient", "switchCamera");
      pc.releaseLocalVideoResources();
      pc.initLocalVideoTrack();
    }
    if (pc.videoCapturer != null) {
      // Runs after any rebuild, on whatever capturer the client then holds.
      pc.videoCapturer.changeCaptureFormat(p.width, p.height, p.fps);
    }
    RtpSender videoSender = pc.videoTransceiver.getSender();
    // Configure the new encodings
    RtpParameters newParameters = videoSender.getParameters();
    List<RtpParameters.Encoding> encodings = newParameters.encodings;
    // With no encodings the limits are skipped, though the profile and capture format are already
    // applied.
    if (encodings == null || encodings.isEmpty()) {
      LogUtils.log(Log.WARN, "PeerConnectionClient",
          "updateEncodingParameters() encodings is empty.");
      return;
    }
    RtpParameters.Encoding encoding = encodings.get(0);
    encoding.maxFramerate = p.fps;
    // Bitrates are multiplied by 1024, e.g. minBitrate 500 gives 512000 bps.
    encoding.minBitrateBps = p.minBitrate * 1024;
    encoding.maxBitrateBps = p.maxBitrate * 1024;

    boolean isChanged = videoSender.setParameters(newParameters);
    if (!isChanged) {
      LogUtils.error("PeerConnectionClient",
          "updateEncodingParameters() set failed!");
    }
  }
}
