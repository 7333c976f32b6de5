/*
 * Builds a CallbackVideoDecoder for each requested codec and advertises only H264 and H265, so
 * frames of those types go to the shared VideoFrameBufferCallback rather than through a decoder.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import androidx.annotation.Nullable;

import com.tencent.tcr.sdk.api.VideoFrameBufferCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.twebrtc.H264Utils;
import org.twebrtc.VideoCodecInfo;
import org.twebrtc.VideoDecoder;
import org.twebrtc.VideoDecoderFactoryBase;

public class CallbackVideoDecoderFactory extends VideoDecoderFactoryBase {
  public final VideoFrameBufferCallback callback;

  public CallbackVideoDecoderFactory(VideoFrameBufferCallback callback) {
    this.callback = callback;
  }

  @Nullable
  @Override
  public VideoDecoder createDecoder(VideoCodecInfo videoCodecInfo) {
    // The observer inherited from VideoDecoderFactoryBase may be null; it is still handed to the
    // decoder, and creation is reported as software (false) only when it is present.
    final VideoDecoder decoder = new CallbackVideoDecoder(callback, videoCodecInfo);
    decoder.setDecoderObserver(decoderObserver);
    if (decoderObserver != null) {
      decoderObserver.onCreateSuccess(false);
    }
    return decoder;
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    List<VideoCodecInfo> codecInfoList = new ArrayList<>();
    codecInfoList.add(new VideoCodecInfo("H264", H264Utils.getDefaultH264Params(true)));
    Map<String, String> h265mimeParams = new HashMap<>();
    if (H264Utils.isBFrameEnabled()) {
      h265mimeParams.put("bframe-enabled", "1");
    }
    // packetization-mode is always 1, while bframe-enabled=1 is added only when H264Utils reports
    // B-frames enabled.
    h265mimeParams.put("packetization-mode", "1");
    codecInfoList.add(new VideoCodecInfo("H265", h265mimeParams));
    return codecInfoList.toArray(new VideoCodecInfo[codecInfoList.size()]);
  }
}
