package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum VideoCapability {
    /**
     * video capability is for text
     */
    TEXT(0),

    /**
     * video capability is for media
     */
    MEDIA(1),

    /**
     * video capability is hybird
     */
    HYBRID(2),

    /**
     * set video capability as UNSET
     */
    UNSET(9);

    /**
     * Holds codes 0, 1, 2 and 9 only. Codes 3 to 8 have no entry, so a lookup returns null.
     */
    public static final HashMap codeMap = new HashMap();
    public final int code;

    private VideoCapability(int code) {
        this.code = code;
    }

    static {
        Iterator iterator = EnumSet.allOf(VideoCapability.class).iterator();

        while(iterator.hasNext()) {
            VideoCapability value = (VideoCapability)iterator.next();
            codeMap.put(value.code, value);
        }

    }
}
