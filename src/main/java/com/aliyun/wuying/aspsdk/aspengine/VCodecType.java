/*
 * Enumerates video codec types, each with an int code. At class load codeMap is filled from every
 * constant, so a code of 1 resolves to H265 and 999 to UNKNOWN.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum VCodecType {
    /**
     * codec type H264
     */
    H264(0),

    /**
     * codec type H265
     */
    H265(1),

    /**
     * codec type unknown
     */
    UNKNOWN(999);

    /**
     * Looking up a code that no constant has, such as 2, returns null.
     */
    public static final HashMap codeMap = new HashMap();
    public final int code;

    VCodecType(int i) {
        this.code = i;
    }

    static {
        Iterator iterator = EnumSet.allOf(VCodecType.class).iterator();

        while(iterator.hasNext()) {
            VCodecType value = (VCodecType)iterator.next();
            codeMap.put(value.code, value);
        }

    }
}
