// Stand-in for ByteDance AppLog (Volcano Engine analytics SDK): its internal check helper, under the short name the app's code uses.
package com.bytedance.bdtracker;

import android.util.Log;

public final class r {
    private r() {
    }

    /** Logs message when condition holds, and returns condition. */
    public static boolean a(boolean condition, String message) {
        if (condition) {
            Log.w("AppLog", message);
        }
        return condition;
    }
}
