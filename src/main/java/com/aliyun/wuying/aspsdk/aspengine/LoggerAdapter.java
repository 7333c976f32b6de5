package com.aliyun.wuying.aspsdk.aspengine;

import android.util.Log;

/**
 * Receives the SDK's log lines. Without an override each line goes to android.util.Log at the
 * priority of its level.
 */
public interface LoggerAdapter {

    default void log(String tag, String msg, LogLevel level) {
        // DEBUG..FATAL map onto Log.DEBUG..Log.ASSERT.
        Log.println(Log.DEBUG + level.value, tag, String.valueOf(msg));
    }
}
