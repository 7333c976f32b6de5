/*
 * Enumerates engine result codes from OK at 0 to ERROR at 6, and fills codeByValue when the class
 * loads so that an integer maps back to its constant.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Error code definitions.
 */
public enum ErrorCode {
    OK(0),
    NOT_SUPPORTED(1),
    NOT_INITIALIZED(2),
    DUPLICATE_TRACK(3),
    NON_EXISTING_TRACK(4),
    BAD_PARAMETER(5),
    ERROR(6);

    public final int value;
    /**
     * Raw map keyed by boxed int values; looking up a value outside 0 to 6, such as 7, returns
     * null.
     */
    public static final HashMap codeByValue = new HashMap();
    static {
        for (ErrorCode code : EnumSet.allOf(ErrorCode.class)) {
            codeByValue.put(code.value, code);
        }
    }

    ErrorCode(int v) {
        value = v;
    }

}
