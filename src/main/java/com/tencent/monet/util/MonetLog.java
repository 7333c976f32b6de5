/*
 * Sends log messages to an installed listener or, when none is set, to Android's Log. Verbose and
 * debug output is dropped while logging is disabled.
 */
package com.tencent.monet.util;

import android.util.Log;

import com.tencent.monet.api.IMonetLogListener;

public class MonetLog {

    /**
     * This flag gates only VERBOSE and DEBUG; INFO and higher priorities pass regardless of it.
     */
    public static boolean enabled = true;

    public static IMonetLogListener listener;

    public static void log(int priority, String tag, String msg) {
        if ((priority == Log.VERBOSE || priority == Log.DEBUG) && !enabled) {
            return;
        }

        // WARN is raised to ERROR before dispatch, so listener.w is never reached and warnings
        // arrive through listener.e.
        if (priority == Log.WARN) {
            priority = Log.ERROR;
        }

        try {
            IMonetLogListener listener = MonetLog.listener;
            if (listener == null) {
                Log.println(priority, tag, msg);
                return;
            }

            if (priority == Log.VERBOSE) {
                listener.v(tag, msg);
            } else if (priority == Log.DEBUG) {
                listener.d(tag, msg);
            } else if (priority == Log.INFO) {
                listener.i(tag, msg);
            } else if (priority == Log.WARN) {
                listener.w(tag, msg);
            } else if (priority == Log.ERROR) {
                listener.e(tag, msg);
            }
        } catch (Throwable t) {
            Log.println(Log.ERROR, tag, t.toString());
        }
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }
}
