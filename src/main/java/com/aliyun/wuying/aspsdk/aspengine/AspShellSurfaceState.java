package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Window states for a shell surface, each with an int code; byCode maps a code back to its
 * constant.
 */
public enum AspShellSurfaceState {
    ASP_SHELL_SURFACE_STATE_NORMAL(0),
    ASP_SHELL_SURFACE_STATE_MINIMIZED(1),
    ASP_SHELL_SURFACE_STATE_MAXIMIZED(2),
    ASP_SHELL_SURFACE_STATE_FULLSCREEN(3),
    ;

    public final int code;
    /**
     * Filled from every constant when the class loads; for example get(2) returns
     * ASP_SHELL_SURFACE_STATE_MAXIMIZED, and get(4) returns null.
     */
    public static final HashMap byCode = new HashMap();

    static {
        for (AspShellSurfaceState _e : EnumSet.allOf(AspShellSurfaceState.class))
            byCode.put(_e.code, _e);
    }

    private AspShellSurfaceState(int code) {
        this.code = code;
    }
}
