package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Audio modes with int codes, plus a reverse lookup from code to constant.
 */
public enum AudioMode {
    INVALID(0),
    RAW(1),
    OPUS(3),
    ;

    public final int code;
    /**
     * The codes skip 2, so get(2) returns null while get(3) returns OPUS.
     */
    public static final HashMap byCode = new HashMap();

    static {
        for (AudioMode _e : EnumSet.allOf(AudioMode.class))
            byCode.put(_e.code, _e);
    }

    private AudioMode(int code) {
        this.code = code;
    }
}
