/*
 * Stands in for a real decoder: instead of decoding, it hands the codec's MIME type and size once
 * at init, then every encoded frame's buffer, size and capture time, to a
 * VideoFrameBufferCallback.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import com.tencent.tcr.sdk.api.VideoFrameBufferCallback;

import org.twebrtc.EncodedImage;
import org.twebrtc.VideoCodecInfo;
import org.twebrtc.VideoCodecStatus;
import org.twebrtc.VideoDecoder;

public class CallbackVideoDecoder implements VideoDecoder {

  public final VideoFrameBufferCallback callback;
  public VideoDecoder.DecoderObserver observer;
  public final VideoCodecInfo codecInfo;

  /**
   * Constant names must equal the codec names in VideoCodecInfo, since initDecode looks them up
   * with valueOf.
   */
  public enum VideoCodecMime {
    VP8("video/x-vnd.on2.vp8"),
    VP9("video/x-vnd.on2.vp9"),
    H264("video/avc"),
    H265("video/hevc");

    public final String mimeType;
    VideoCodecMime(String mimeType) {
      this.mimeType = mimeType;
    }
  }


  public CallbackVideoDecoder(VideoFrameBufferCallback callback, VideoCodecInfo videoCodecInfo) {
    this.callback = callback;
    this.codecInfo = videoCodecInfo;
  }

  @Override
  public VideoCodecStatus initDecode(Settings settings, Callback callback) {
    // valueOf throws IllegalArgumentException unless codecInfo.name is exactly VP8, VP9, H264 or
    // H265; for example "H265" maps to video/hevc.
    VideoCodecMime code = VideoCodecMime.valueOf(codecInfo.name);
    this.callback.onMediaCodecFormat(code.mimeType, settings.width, settings.height);
    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus release() {
    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {
    callback.onVideoBufferCallback(frame.buffer, frame.encodedWidth, frame.encodedHeight, frame.captureTimeNs);
    return VideoCodecStatus.OK;
  }

  @Override
  public String getImplementationName() {
    return "FakeVideoDecoder";
  }

  @Override
  public void setDecoderObserver(DecoderObserver decoderObserver) {
    this.observer = decoderObserver;
  }

  /**
   * Relays the error to the observer set through setDecoderObserver, always flagged as hardware.
   */
  @Override
  public void onDecodeError(VideoCodecStatus videoCodecStatus) {
    observer.onDecodeError(true, videoCodecStatus);
  }
}
