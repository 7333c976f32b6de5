/*
 * A single bitmap pixel format, with a code map holding that one constant.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum BitmapFormat {
    ARGB8888,
    ;

    public static final HashMap byCode = new HashMap();

    static {
        // Each constant is stored under key 0; with one constant the map holds only 0 mapped to
        // ARGB8888.
        for (BitmapFormat _e : EnumSet.allOf(BitmapFormat.class))
            byCode.put(0, _e);
    }

}
