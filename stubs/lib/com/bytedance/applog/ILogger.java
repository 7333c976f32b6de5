// Stand-in for ByteDance AppLog (Volcano Engine analytics SDK): the logger the app hands to InitConfig.
package com.bytedance.applog;

/** Receives AppLog's own log lines when set as InitConfig.c. */
public interface ILogger {
    void log(String message, Throwable throwable);
}
