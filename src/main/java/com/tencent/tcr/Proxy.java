/*
 * Singleton wrapper that forwards proxy start, stop and initialization to the native Gartaren
 * bridge. A static block runs when the class is first used and registers two callbacks. The log
 * callback routes native messages into LogUtils. The connection callback converts the raw state
 * code with ConnectionState.fromState and passes it to whatever listener the singleton holds at
 * that moment. The native log level is read once from a system property at that same point.
 */
package com.tencent.tcr;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.proxy.BuildConfig;

import java.util.Locale;

import gartaren.ConnectionStateCallback;
import gartaren.LogCallback;
import gartaren.Gartaren;

/**
 * 初始化Proxy
 * 初始化Proxy，设置日志回调、连接状态回调
 *
 * @hide
 */
public class Proxy {

    public static final String TAG = "[TcrProxy]";

    public static final String ADB_TCRPROXY_LOG_LEVEL = "log.tag.proxy.log-level";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static Proxy sInstance;

    private Proxy() {
    }

    public static Proxy getInstance() {
        if (sInstance == null) {
            synchronized (Proxy.class) {
                if (sInstance == null) {
                    sInstance = new Proxy();
                }
            }
        }
        return sInstance;
    }

    static {
        LogUtils.log(Log.INFO, TAG,
                "init proxy: " + BuildConfig.BUILD_DATE + "," + BuildConfig.GIT_COMMIT);

        // 设置日志回调
        final LogCallback logCallback = new LogCallback() {
            @Override
            public void onLog(long level, String message) {
                // The native level argument is ignored, and every message is logged at INFO.
                LogUtils.log(Log.INFO, TAG, message);
            }
        };
        Gartaren.setLogCallback(logCallback, getLogLevelIntFromAdb());

        // 设置连接状态回调
        Gartaren.setConnectionStateCallback(new ConnectionStateCallback() {
            public void onConnectionStateChanged(long newState, String message) {
                LogUtils.log(Log.DEBUG, TAG, "onConnectionStateChanged() state=" + newState
                        + ", message=" + message);
                // The listener is read on each event, so one set after class initialization still
                // receives later changes. With no listener set, the event is only logged.
                OnConnectionStateChangedListener listener = getInstance().mConnectionStateListener;
                if (listener != null) {
                    listener.onConnectionStateChanged(ConnectionState.fromState((int) newState), message);
                }
            }
        });
    }

    private static String getLogLevelFromAdb() {
        String logLevel = PropertyUtils.get(ADB_TCRPROXY_LOG_LEVEL, null);
        if (TextUtils.isEmpty(logLevel)) {
            // warn 作为普通日志等级
            logLevel = "warn";
        }
        // For example, a property value of " DEBUG " becomes "debug". The English locale keeps
        // lowercasing independent of the device language.
        logLevel = logLevel.trim().toLowerCase(Locale.ENGLISH);
        return logLevel;
    }

    /**
     * Maps the property text to the level number passed to Gartaren: trace 2, debug 3, info 4,
     * warn 5, error 6. Any other text also gives 5, the same as warn.
     */
    private static int getLogLevelIntFromAdb() {
        String logLevel = getLogLevelFromAdb();
        switch (logLevel) {
            case "trace":
                return 2;
            case "debug":
                return 3;
            case "info":
                return 4;
            case "warn":
                return 5;
            case "error":
                return 6;
            default:
                return 5;
        }
    }

    private OnConnectionStateChangedListener mConnectionStateListener;

    /**
     * 设置连接状态变化监听器
     *
     * @param listener 监听回调
     */
    public void setOnConnectionStateChangedListener(OnConnectionStateChangedListener listener) {
        this.mConnectionStateListener = listener;
    }

    /**
     * 开始连接
     */
    public void startProxy() {
        LogUtils.log(Log.DEBUG, TAG, "startProxy()");
        Gartaren.startProxy();
    }

    /**
     * 停止连接
     */
    public void stopProxy() {
        LogUtils.log(Log.DEBUG, TAG, "stopProxy()");
        Gartaren.stopProxy();
    }

    /**
     * 初始化代理
     *
     * @param profile 代理引导数据的base64数据
     * @return 初始化结果
     */
    public boolean init(String remoteTreeKey, String profile) {
        // Any exception from the native initialization is logged and reported as false instead of
        // propagating to the caller.
        try {
            Gartaren.initProxyManager(remoteTreeKey, profile);
        } catch (Exception e) {
            LogUtils.error(TAG, "init proxy failed: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * 初始化代理
     *
     * @param profile 代理引导数据的base64数据
     * @return 初始化结果
     */
    public boolean init(String profile) {
        // Delegates to the two-argument init with an empty remote key.
        return init("", profile);
    }
}
