// Stand-in for the TCR SDK's log helper (com.tencent.component.utils.LogUtils): writes to android.util.Log.
package com.tencent.component.utils;

import android.util.Log;

/** Log lines of the cloud phone SDK and its proxy, at android.util.Log priorities. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
