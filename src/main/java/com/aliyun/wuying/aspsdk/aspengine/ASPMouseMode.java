/*
 * Mouse modes, each carrying a fixed int value.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public enum ASPMouseMode {
    MOUSE_MODE_SERVER(1),
    MOUSE_MODE_CLIENT(2),
    /**
     * 3 equals SERVER's 1 OR CLIENT's 2 as bits.
     */
    MOUSE_MODE_MASK(3),
    ;

    public final int value;

    ASPMouseMode(int value) {
        this.value = value;
    }
}
