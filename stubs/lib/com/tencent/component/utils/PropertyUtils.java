// Stand-in for the TCR SDK's system property reader (com.tencent.component.utils.PropertyUtils):
// reads JVM system properties, as android.os.SystemProperties is hidden from apps.
package com.tencent.component.utils;

/** Debug switches such as the proxy's log level, set with -Dkey=value. */
public final class PropertyUtils {

    private PropertyUtils() {
    }

    public static String get(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
