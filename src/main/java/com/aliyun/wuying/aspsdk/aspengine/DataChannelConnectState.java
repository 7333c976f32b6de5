/*
 * Connection states for a data channel; byCode maps an int code back to its state.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum DataChannelConnectState {
    /**
     * Each code is a distinct power of two: 1, 2, 4, 8, 16.
     */
    INIT(1),
    CONNECTING(2),
    OPEN(4),
    CLOSING(8),
    CLOSED(16),
    ;

    public final int code;
    /**
     * byCode.get(4) returns OPEN, while a code that is not one of the five, such as 3, returns
     * null.
     */
    public static final HashMap byCode = new HashMap();

    static {
        for (DataChannelConnectState _e : EnumSet.allOf(DataChannelConnectState.class))
            byCode.put(_e.code, _e);
    }

    private DataChannelConnectState(int code) {
        this.code = code;
    }
}
