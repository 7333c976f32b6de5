/*
 * Client kinds, each with an int code that can be looked up through byCode.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum AspClientType {
    ASP_ENGINE_CLIENT_DESKTOP(0),
    ASP_ENGINE_CLIENT_CLOUDAPP(1),
    ;

    public final int code;
    /**
     * Keyed by code, filled once when the enum class loads; for example get(1) yields
     * ASP_ENGINE_CLIENT_CLOUDAPP, and an unknown code yields null.
     */
    public static final HashMap byCode = new HashMap();

    static {
        for (AspClientType _e : EnumSet.allOf(AspClientType.class))
            byCode.put(_e.code, _e);
    }

    private AspClientType(int code) {
        this.code = code;
    }
}
