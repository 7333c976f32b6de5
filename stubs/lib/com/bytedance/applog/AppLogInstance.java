// Stand-in for ByteDance AppLog (Volcano Engine analytics SDK): one AppLog instance (the type of AppLog.a).
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps what the real instance would report, without any network: the device ids are created
 * once and kept in the SharedPreferences file named by InitConfig.h, events and the user id go
 * to the configured logger. No server sends A/B values: they come from the system property
 * {@value #AB_PROPERTY} (a JSON object, key to value), given to the observers at init as the
 * remote A/B config; without it every key gives its default.
 */
public class AppLogInstance {
    public static final String AB_PROPERTY = "applog.ab";

    private final List<IDataObserver> observers = new ArrayList<>();
    private InitConfig config;
    private boolean encryptAndCompress = true;
    private String did = "";
    private String iid = "";
    private String ssid = "";
    private String userUniqueId;

    public synchronized void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    /** Loads the ids of this app id, creating them on first use, and tells the observers. */
    public void init(Context context, InitConfig config) {
        this.config = config;
        String prefsName = config.h == null || config.h.isEmpty() ? "applog_stats" : config.h;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        List<IDataObserver> current;
        synchronized (this) {
            did = loadOrCreate(prefs, "did_" + config.appId);
            iid = loadOrCreate(prefs, "iid_" + config.appId);
            ssid = loadOrCreate(prefs, "ssid_" + config.appId);
            current = new ArrayList<>(observers);
        }
        log("init appId=" + config.appId + ", did=" + did + ", encrypt=" + encryptAndCompress);
        for (IDataObserver observer : current) {
            observer.onIdLoaded(did, iid, ssid);
        }
        JSONObject ab = abConfig();
        if (ab.length() > 0) {
            log("ab config " + ab);
            for (IDataObserver observer : current) {
                observer.onRemoteAbConfigGet(true, ab);
            }
        }
    }

    private static String loadOrCreate(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, null);
        if (value == null || value.isEmpty()) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public synchronized String getDid() {
        return did;
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public void setUserUniqueID(String id) {
        userUniqueId = id;
        log("setUserUniqueID " + id);
    }

    /** Records the event in the log; params may be null. */
    public void onEventV3(String event, JSONObject params) {
        log("event " + event + " user=" + userUniqueId + " params=" + params);
    }

    /** The value of key in the A/B setting, or defaultValue when it has none. */
    @SuppressWarnings("unchecked")
    public <T> T getAbConfig(String key, T defaultValue) {
        Object value = abConfig().opt(key);
        return value == null || value == JSONObject.NULL ? defaultValue : (T) value;
    }

    private static JSONObject abConfig() {
        String text = System.getProperty(AB_PROPERTY, "").trim();
        try {
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(AB_PROPERTY + " is not a JSON object: " + text, e);
        }
    }

    void log(String message) {
        InitConfig current = config;
        if (current != null && current.c != null) {
            current.c.log(message, null);
        }
    }
}
