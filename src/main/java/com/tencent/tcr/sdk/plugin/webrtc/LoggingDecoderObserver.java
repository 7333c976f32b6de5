/*
 * Logs every decoder lifecycle event under one debug tag, and for decode errors also sends the
 * message to the TcrReporter singleton and may record a decode_failed code.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.plugin.manager.TcrReporter;

import org.twebrtc.VideoCodecStatus;
import org.twebrtc.VideoDecoder;

public class LoggingDecoderObserver implements VideoDecoder.DecoderObserver {
  /**
   * Creation and init results are only logged, never reported.
   */
  @Override
  public void onCreateSuccess(boolean isHardcode) {
    LogUtils.log(Log.DEBUG, "VideoDecodeObserverImpl", "onCreateSuccess hw:" + isHardcode);
  }

  @Override
  public void onCreateFailed() {
    LogUtils.log(Log.DEBUG, "VideoDecodeObserverImpl", "onCreateFailed");
  }

  @Override
  public void onInitResult(boolean isHardcode, VideoCodecStatus videoCodecStatus) {
    LogUtils.log(Log.DEBUG, "VideoDecodeObserverImpl", "onInitResult hwCodec:" + isHardcode + " videoCodecStatus:" + videoCodecStatus);
  }

  @Override
  public void onDecodeError(boolean isHardcode, VideoCodecStatus videoCodecStatus) {
    String debugMessage = "onDecodeError hwCodec:" + isHardcode + " videoCodecStatus:" + videoCodecStatus;
    LogUtils.log(Log.DEBUG, "VideoDecodeObserverImpl", debugMessage);
    // Every error is reported as a log line, but only ERROR and FALLBACK_SOFTWARE add a
    // decode_failed record, so other statuses leave none.
    TcrReporter reporter = TcrReporter.InstanceHolder.INSTANCE;
    reporter.reportLog(debugMessage);
    // Failure codes: 1 hardware decode error, 2 software decode error, 3 fallback to software
    if (videoCodecStatus == VideoCodecStatus.ERROR) {
      // For example, ERROR from a software decoder (isHardcode false) records 2.
      reporter.addSingleRecord(
          "decode_failed",
          isHardcode ? 1L : 2L
      );
    } else if (videoCodecStatus == VideoCodecStatus.FALLBACK_SOFTWARE) {
      reporter.addSingleRecord(
          "decode_failed",
          3L);
    }
  }
}
