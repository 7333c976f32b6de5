/*
 * Routes WebRTC's native log messages into LogUtils, tagging each with "[_WebRTC]" plus the source
 * file and mapping severities, with LS_INFO and LS_NONE sent to debug and LS_ERROR to
 * LogUtils.error.
 */
package com.tencent.tcr.sdk.plugin.webrtc;

import android.util.Log;

import com.tencent.component.utils.LogUtils;

import org.twebrtc.Loggable;
import org.twebrtc.Logging;

public class WebRtcLogger implements Loggable {
  private static final String TAG = "[_WebRTC]";

  @Override
  public void onLogMessage(String s, Logging.Severity severity, String file) {
    String tag = TAG + file;
    switch (severity) {
      case LS_VERBOSE:
        LogUtils.log(Log.VERBOSE, tag, s);
        break;
      case LS_INFO:
        LogUtils.log(Log.DEBUG, tag, s);
        break;
      case LS_WARNING:
        LogUtils.log(Log.WARN, tag, s);
        break;
      case LS_ERROR:
        LogUtils.error(tag, s);
        break;
      case LS_NONE:
        LogUtils.log(Log.DEBUG, tag, s);
        break;
      default:
        // Any unmapped severity is logged as an error under the bare tag, and the message itself
        // is dropped.
        LogUtils.error(TAG, "severity:" + severity + " for onLogMessage is no exits.");
        break;
    }
  }
}
