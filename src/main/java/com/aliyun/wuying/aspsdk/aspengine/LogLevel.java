/*
 * Orders log severities from DEBUG at 0 to FATAL at 4; levelByValue maps each integer to its
 * constant at class load, and LoggerAdapter adds the value to Log.DEBUG to choose the Android log
 * priority.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum LogLevel {
    LOG_LEVEL_DEBUG(0),
    LOG_LEVEL_INFO(1),
    LOG_LEVEL_WARNING(2),
    LOG_LEVEL_ERROR(3),
    LOG_LEVEL_FATAL(4);

    public final int value;
    public static final HashMap levelByValue = new HashMap();

    static {
        for (LogLevel mode : EnumSet.allOf(LogLevel.class)) {
            levelByValue.put(mode.value, mode);
        }
    }

    LogLevel(int v) {
        value = v;
    }
}
