package com.aliyun.wuying.aspsdk.utils;

import android.view.InputDevice;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * AspEngine Utils
 */
public class AspEngineUtils {
    /**
     * OS brand cache: null means not yet looked up, and empty means the lookup failed, so it is
     * never retried.
     */
    public static String cachedOsBrand;

    /**
     * True only when the source is exactly SOURCE_MOUSE, so combined source bits fail, and the
     * first pointer reports a finger tool type.
     */
    public static boolean isMouseEvent(MotionEvent event) {
        return ((InputDevice.SOURCE_MOUSE == event.getSource()) &&
                (MotionEvent.TOOL_TYPE_FINGER == event.getToolType(0)));
    }

    /**
     * Soft keyboards hand over shifted characters without a SHIFT key event of their own, so the
     * shift state is never handled for the engine and IMEView sends it explicitly.
     */
    public static boolean isShiftHandled() {
        return false;
    }

    public static boolean isXiaomi() {
        return android.os.Build.BRAND.equalsIgnoreCase("XIAOMI");
    }

    /**
     * Only HUAWEI and HONOR brands are probed, through reflection on BuildEx.getOsBrand.
     */
    public static boolean isHarmonyOs() {
        boolean ret = false;
        String curBrand = android.os.Build.BRAND;
        if (!curBrand.equalsIgnoreCase("HUAWEI") && !curBrand.equalsIgnoreCase("HONOR")) {
            return false;
        } else if (null != cachedOsBrand) {
            return "harmony".equals(cachedOsBrand);
        } else {
            try {
                Class BuildExClz = Class.forName("com.huawei.system.BuildEx");
                Method getOsBrand = BuildExClz.getMethod("getOsBrand");
                cachedOsBrand = (String) getOsBrand.invoke(BuildExClz);
                ret = "harmony".equals(cachedOsBrand);
            } catch (Exception e) {
                cachedOsBrand = "";
                LogUtil.logWarning("AspEngineUtils", "can not invoke getOsBrand.");
            }
        }
        return ret;
    }
}
