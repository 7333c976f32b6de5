/*
 * Enumerates screen rotations with ROTATION_INVALID at 0, so ROTATION_0 is 1 and ROTATION_270 is
 * 4; rotationByValue maps each integer back to its constant at class load.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;

public enum ScreenRotation {
    ROTATION_INVALID(0),
    ROTATION_0(1),
    ROTATION_90(2),
    ROTATION_180(3),
    ROTATION_270(4);

    public final int value;
    public static final HashMap rotationByValue = new HashMap();

    static {
        for (ScreenRotation rotation : EnumSet.allOf(ScreenRotation.class)) {
            rotationByValue.put(rotation.value, rotation);
        }
    }

    ScreenRotation(int v) {
        value = v;
    }

}
