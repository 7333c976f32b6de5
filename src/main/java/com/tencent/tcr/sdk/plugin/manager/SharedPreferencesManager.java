/*
 * Writes single int or boolean values to one SharedPreferences instance held by a singleton. prefs
 * must be set before use: while it is null, each write is logged with its key and value and then
 * dropped.
 */
package com.tencent.tcr.sdk.plugin.manager;

import android.content.SharedPreferences;

import com.tencent.component.utils.LogUtils;

/**
 * 管理 {@link SharedPreferences} 的写入。
 */
public class SharedPreferencesManager {

    public SharedPreferences prefs;

    public static class InstanceHolder {

        public static final SharedPreferencesManager INSTANCE = new SharedPreferencesManager();
    }

    public void putInt(String key, int value) {
        if (prefs == null) {
            LogUtils.log(5, "SharedPreferencesManager", "put() mPref=null k:" + key + " v:" + value);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, without
        // returning a result.
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null) {
            LogUtils.log(5, "SharedPreferencesManager", "put() mPref=null k:" + key + " v:" + value);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
