/*
 * Sends tagged log lines at four levels. They go to the static AliVmLogger when one is set, and to
 * Android's Log otherwise.
 */
package com.aliyun.wuying.aspsdk.utils;

import android.util.Log;

import com.aliyun.wuying.aspsdk.aspengine.LogLevel;
import com.aliyun.wuying.aspsdk.aspengine.LoggerAdapter;
import com.obvivan.agent.capacity.vm.ali.AliVmLogger;

/**
 * Log Util
 */
public class LogUtil {
    /**
     * Stays null until code elsewhere assigns it. While it is null, every call falls back to
     * Android's Log.
     */
    public static AliVmLogger logger;
    /**
     * An anonymous LoggerAdapter that overrides nothing, so it keeps only the interface's default
     * behaviour.
     */
    public static final LoggerAdapter defaultAdapter = new LoggerAdapter() {
    };

    public static void logDebug(String tag, String content) {
        // The logger is checked on every call, so assigning or clearing it takes effect on the
        // next log line.
        if (logger != null) {
            logger.log(tag, content, LogLevel.LOG_LEVEL_DEBUG);
        } else {
            Log.d(tag, content);
        }

    }

    public static void logInfo(String tag, String content) {
        if (logger != null) {
            logger.log(tag, content, LogLevel.LOG_LEVEL_INFO);
        } else {
            Log.i(tag, content);
        }
    }

    public static void logWarning(String tag, String content) {
        if (logger != null) {
            logger.log(tag, content, LogLevel.LOG_LEVEL_WARNING);
        } else {
            Log.w(tag, content);
        }
    }

    public static void logError(String tag, String content) {
        if (logger != null) {
            logger.log(tag, content, LogLevel.LOG_LEVEL_ERROR);
        } else {
            Log.e(tag, content);
        }
    }
}
