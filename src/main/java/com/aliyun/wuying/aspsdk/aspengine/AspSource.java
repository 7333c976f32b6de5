package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Input source kinds with int codes, plus a reverse lookup from code to constant.
 */
public enum AspSource {
    SOURCE_UNKNOW(0),
    SOURCE_MOUSE(1),
    SOURCE_MOUSE_RELATIVE(2),
    ;

    public final int code;
    /**
     * get(2) returns SOURCE_MOUSE_RELATIVE; a code with no constant returns null.
     */
    public static final HashMap byCode = new HashMap();

    static {
        for (AspSource _e : EnumSet.allOf(AspSource.class))
            byCode.put(_e.code, _e);
    }

    private AspSource(int code) {
        this.code = code;
    }
}
