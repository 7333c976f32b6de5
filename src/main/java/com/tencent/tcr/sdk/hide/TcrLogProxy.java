/*
 * Routes each log call to logcat and the log file when no TcrLogger is set or logEnabled is true,
 * and to the TcrLogger whenever one is set. File writes and flushes are posted to LogFileWriter's
 * handler, which must be non-null before the first call.
 */
package com.tencent.tcr.sdk.hide;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrLogger;

/**
 * 日志代理，将日志输出到 logcat、日志文件或 {@link TcrLogger}
 */
public class TcrLogProxy implements LogUtils.LogProxy {
    public TcrLogger tcrLogger;
    public int minLevel;
    public boolean logEnabled;

    /**
     * Splits recursively so each Log.println gets at most 4000 chars; e.g. a 9000-char message
     * prints as 4000, 4000 and 1000.
     */
    public static void printChunked(int priority, String who, @NonNull String msg) {
        int MAX_LOG_LENGTH = 4000;
        if (msg.length() > MAX_LOG_LENGTH) {
            Log.println(priority, who, msg.substring(0, MAX_LOG_LENGTH));
            printChunked(priority, who, msg.substring(MAX_LOG_LENGTH));
        } else {
            Log.println(priority, who, msg);
        }
    }

    @Override
    public void flush() {
        LogFileWriter logFileWriter = LogFileWriter.LogFileWriterHolder.instance;
        logFileWriter.handler.post(new FlushTask(logFileWriter));
    }

    @Override
    @SuppressLint("LogTagMismatch")
    public void println(int level, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        tag = androidx.compose.foundation.text.selection.h.C("[TCR]", tag);
        // minLevel filters only the logcat and file output; at its default of 0, every level
        // passes.
        if (tcrLogger == null || logEnabled) {
            if (minLevel <= level) {
                printChunked(level, tag, msg);
                LogFileWriter logFileWriter = LogFileWriter.LogFileWriterHolder.instance;

                logFileWriter.handler.post(new LogWriteTask(logFileWriter, level, tag, msg));
            }
        }
        // The TcrLogger receives VERBOSE through ERROR regardless of minLevel; any other level is
        // not forwarded.
        if (tcrLogger != null) {
            switch (level) {
                case Log.VERBOSE:
                    tcrLogger.v(tag, msg);
                    break;
                case Log.DEBUG:
                    tcrLogger.d(tag, msg);
                    break;
                case Log.INFO:
                    tcrLogger.i(tag, msg);
                    break;
                case Log.WARN:
                    tcrLogger.w(tag, msg);
                    break;
                case Log.ERROR:
                    tcrLogger.e(tag, msg);
                    break;
            }
        }
    }
}
