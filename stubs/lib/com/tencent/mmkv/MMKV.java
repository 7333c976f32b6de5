package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tencent's MMKV key-value store (com.tencent.mmkv:mmkv), whose storage engine is
 * native code. It keeps the members the app calls and stores for real in the app's
 * SharedPreferences, one preferences file per MMKV id.
 *
 * Like MMKV, values are not typed on read: decodeInt of a value encoded as a long gives that
 * number, and a value of another type gives the default.
 *
 * What the device already holds can be given to a run with the system property mmkv.seed
 * ("key=value,key=value"): each store opened gets those strings where it has no value yet, as if
 * an earlier session (for instance the developer screen's env keys) had written them.
 */
public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must run before any instance is asked for; the app does it in Application.onCreate. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID, 0);
    }

    /** The mode is accepted for the caller's sake; SharedPreferences has one mode here. */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        SharedPreferences prefs = appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE);
        String seed = System.getProperty("mmkv.seed");
        if (seed != null && !seed.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String pair : seed.split(",")) {
                int at = pair.indexOf('=');
                if (at > 0 && !prefs.contains(pair.substring(0, at))) {
                    editor.putString(pair.substring(0, at), pair.substring(at + 1));
                }
            }
            editor.commit();
        }
        return new MMKV(prefs);
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    /** Null when the key is missing. */
    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
