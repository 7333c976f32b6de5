/*
 * Result codes for data channel calls, with a reverse lookup from code to constant.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum DataChannelErrorCode {
    /**
     * Success is 1 rather than 0, so byCode.get(0) returns null.
     */
    OK(1),
    ERR_GENERAL(-1),
    ;

    public final int code;
    public static final HashMap byCode = new HashMap();

    static {
        for (DataChannelErrorCode _e : EnumSet.allOf(DataChannelErrorCode.class))
            byCode.put(_e.code, _e);
    }

    private DataChannelErrorCode(int code) {
        this.code = code;
    }
}
