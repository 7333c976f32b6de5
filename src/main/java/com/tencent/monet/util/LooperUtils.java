/*
 * Runs a task on the handler's looper thread, either directly when the caller is already on it or
 * through runAndWait otherwise. An IllegalStateException from either path is logged rather than
 * thrown.
 */
package com.tencent.monet.util;

import android.os.Looper;

public class LooperUtils {
    public static void runOnLooper(MonetGLHandler handler, Runnable task) {
        try {
            if (Looper.myLooper() == handler.getLooper()) {
                task.run();
            } else {
                handler.runAndWait(task);
            }
        } catch (IllegalStateException ex) {
            MonetLog.error("MonetUtils", "init failed. ex=" + ex.toString());
        }
    }
}
