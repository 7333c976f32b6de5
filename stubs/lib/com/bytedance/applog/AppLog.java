// Stand-in for ByteDance AppLog (Volcano Engine analytics SDK): the static entry, under the short names the app's code uses.
package com.bytedance.applog;

import android.net.Uri;

/** a is the default instance; b is set once the default instance has been initialised. */
public final class AppLog {
    public static final AppLogInstance a = new AppLogInstance();
    public static volatile boolean b;

    private AppLog() {
    }

    public static String getDid() {
        return a.getDid();
    }

    public static void onEventV3(String event) {
        a.onEventV3(event, null);
    }

    /** A deep link that opened the app; with no attribution server it is only logged. */
    public static void activateALink(Uri uri) {
        a.log("activateALink " + uri);
    }
}
