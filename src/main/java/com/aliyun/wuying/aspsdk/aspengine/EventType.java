/*
 * Enumerates decode and playback event kinds with integer values 0 to 4, plus UNKNOWN at 999;
 * typeByValue maps each integer back to its constant at class load.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum EventType {
    PLAYBACK_FINISHED(0),
    DECODE_ERROR(1),
    DECODE_COMPLETE(2),
    DECODE_PERF_INFO(3),
    RENDER_PERF_INFO(4),
    UNKNOWN(999);

    EventType(int v) {
        value = v;
    }

    public final int value;

    public static final HashMap typeByValue = new HashMap();

    static {
        for (EventType type : EnumSet.allOf(EventType.class)) {
            typeByValue.put(type.value, type);
        }
    }
}
