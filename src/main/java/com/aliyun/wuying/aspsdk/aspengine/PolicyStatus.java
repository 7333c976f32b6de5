/*
 * Lists policy states DISABLE 0, ENABLE 1 and READWRITE 2; statusByValue maps each integer to its
 * constant when the class loads.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum PolicyStatus {
    DISABLE(0),
    ENABLE(1),
    READWRITE(2);

    public final int value;
    public static final HashMap statusByValue = new HashMap();

    static {
        for (PolicyStatus status : EnumSet.allOf(PolicyStatus.class)) {
            statusByValue.put(status.value, status);
        }
    }

    PolicyStatus(int v) {
        value = v;
    }

}
