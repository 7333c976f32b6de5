/*
 * Enumerates where a screen rotation comes from, and each constant carries an int code. The static
 * block fills codeMap from every constant, so looking up 1 yields CLOUD.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum ScreenRotationSource {
    /**
     * local screen rotation
     */
    LOCAL(0),

    /**
     * cloud send rotation event
     */
    CLOUD(1);

    /**
     * Raw map keyed by the boxed int code, filled once at class load.
     */
    public static final HashMap codeMap = new HashMap();
    public final int code;

    ScreenRotationSource(int i) {
        this.code = i;
    }

    static {
        Iterator iterator = EnumSet.allOf(ScreenRotationSource.class).iterator();

        while(iterator.hasNext()) {
            ScreenRotationSource value = (ScreenRotationSource)iterator.next();
            codeMap.put(value.code, value);
        }

    }
}
