// Stand-in for ByteDance APM's local log (com.apm.insight.log.VLog).
package com.apm.insight.log;

import android.content.Context;

import java.io.File;

/** Remembers where local logs would go (the app's files dir) and the size cap in MB. */
public final class VLog {
    private static File dir;
    private static int maxSizeMb;

    private VLog() {
    }

    public static synchronized void init(Context context, int maxSizeMb) {
        dir = new File(context.getFilesDir(), "vlog");
        VLog.maxSizeMb = maxSizeMb;
    }
}
