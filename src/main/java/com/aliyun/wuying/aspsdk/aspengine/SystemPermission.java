/*
 * Enumerates system permissions with the single constant RECORD_AUDIO. At class load
 * permissionsByCode is filled so that key 0 maps to RECORD_AUDIO.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum SystemPermission {
    RECORD_AUDIO;

    public static final HashMap permissionsByCode = new HashMap();

    private SystemPermission() {
    }

    static {
        Iterator iterator = EnumSet.allOf(SystemPermission.class).iterator();

        while(iterator.hasNext()) {
            SystemPermission permission = (SystemPermission)iterator.next();
            permissionsByCode.put(0, permission);
        }

    }
}
