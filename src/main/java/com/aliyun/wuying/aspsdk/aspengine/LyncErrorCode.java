/*
 * Enumerates Lync channel result codes, 0 for success through 10 for a method timeout, plus 255
 * for an undefined error. codeByValue maps each integer to its constant when the class loads; a
 * value not listed, such as 11, looks up null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum LyncErrorCode {
    LYNC_ERROR_OK(0),
    LYNC_ERROR_ERROR(1),
    LYNC_ERROR_INVALID_PARAM(2),
    LYNC_ERROR_INVALID_DATA(3),
    LYNC_ERROR_VERSION_MISMATCH(4),
    LYNC_ERROR_PERMISSION_DENIED(5),
    LYNC_ERROR_CHANNEL_NOT_AVAILABLE(6),
    LYNC_ERROR_ASP_NOT_CONNECTED(7),
    LYNC_ERROR_ASP_SEND_FAIL(8),
    LYNC_ERROR_METHOD_NOT_IMPLEMENTED(9),
    LYNC_ERROR_METHOD_TIME_OUT(10),
    LYNC_ERROR_UNDEFINE(255);
    public final int value;
    public static final HashMap codeByValue = new HashMap();

    static {
        for (LyncErrorCode mode : EnumSet.allOf(LyncErrorCode.class)) {
            codeByValue.put(mode.value, mode);
        }
    }

    LyncErrorCode(int v) {
        value = v;
    }

}
