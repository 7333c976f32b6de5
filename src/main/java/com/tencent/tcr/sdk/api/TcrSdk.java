/*
 * Process-wide entry point that sets up logging and then binds to a plugin class looked up by
 * name. Session, render view and EGL context calls are forwarded to that class's static methods
 * through reflection. init moves the state from INIT through INITING to INITED and reports through
 * the callback; a failure resets the state to INIT so init can be retried. createTcrSession and
 * createTcrRenderView return null until the state is INITED, while the EGL methods do not check
 * it. The class loader captured during init is passed to every reflective call.
 */
package com.tencent.tcr.sdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.hide.AppContextHolder;
import com.tencent.tcr.sdk.hide.LogFileWriter;
import com.tencent.tcr.sdk.hide.LogLevelReader;
import com.tencent.tcr.sdk.hide.SdkPlugin;
import com.tencent.tcr.sdk.hide.TcrLogProxy;
import com.tencent.tcr.sdk.hide.utils.ReflectUtils;
import com.tencent.tcr.sdk.hide.utils.SystemUtil;

import java.text.SimpleDateFormat;

public class TcrSdk {

    private static final String TAG = "TcrSdk";

    private static final String CLS_TCR_SDK_PLUGIN = "com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin";

    /**
     * Set to this class's own loader once init finds the plugin class. Every reflective call
     * passes it on.
     */
    private ClassLoader mDexClassLoader;

    private SdkPlugin mPlugin;

    /**
     * Volatile because the unsynchronized create methods read it, while init writes it under the
     * lock.
     */
    private volatile State mState = State.INIT;

    public enum State {
        INIT,
        INITING,
        INITED
    }

    /**
     * Created in the constructor, so setLogger works even before init. init installs it as the
     * global LogUtils proxy.
     */
    private final TcrLogProxy mLogProxyImpl;

    public static TcrSdk getInstance() {
        return Holder.INSTANCE;
    }

    public static String getPluginUrl() {
        if (TextUtils.isEmpty("")) {
            return null;
        }
        return "https://sdk-plugins.example/tcrsdk/plugins/";
    }

    private TcrSdk() {
        mLogProxyImpl = new TcrLogProxy();
    }

    public synchronized void init(@NonNull Context context, String pluginUrl,
            @NonNull AsyncCallback<Void> callback) {
        // If already initialized, init succeeds at once without repeating setup. If initialization
        // is in progress, it fails with 103006.
        if (mState == State.INITED) {
            LogUtils.log(Log.WARN, TAG, "TcrSdk already init");
            callback.onSuccess(null);
            return;
        } else if (mState == State.INITING) {
            LogUtils.log(Log.WARN, TAG, "sdk is initializing");
            callback.onFailure(103006, "sdk is initializing");
            return;
        }
        // Marked before any setup so that a reentrant call from this thread is refused. Because
        // the method is synchronized, calls from other threads wait instead.
        mState = State.INITING;

        // The first context seen is kept as the application context, and later calls do not
        // replace it.
        if (AppContextHolder.context == null && context != null) {
            AppContextHolder.context = context.getApplicationContext();
        }

        // 注入SDK 私有日志实现
        mLogProxyImpl.debugSwitch = "true".equals(PropertyUtils.get("log.tag.tcr.enable-log", null));
        mLogProxyImpl.minimumLogLevel = LogLevelReader.getLogLevel();
        // Log file names are prefixed with the version and process id, for example 3.25.1_12345
        // for pid 12345.
        String filePrefix = "3.25.1_" + Process.myPid();
        // 触发日志写入类的静态初始化
        SimpleDateFormat dateFormat = LogFileWriter.DATE_FORMAT;
        LogFileWriter logWriter = LogFileWriter.Holder.INSTANCE;
        logWriter.context = AppContextHolder.context.getApplicationContext();
        logWriter.logDir = "tcrlogs";
        logWriter.filePrefix = filePrefix;
        logWriter.logLevelKey = "tcr.log-level";
        // Every init call that reaches this point starts a new writer thread. File writes are
        // posted to that thread's looper.
        HandlerThread thread = new HandlerThread("LogWriter-Thread");
        thread.start();
        logWriter.handler = new Handler(thread.getLooper());
        // The global log proxy is swapped while holding the LogUtils class lock, so the swap is
        // synchronized with other code that locks that class.
        synchronized (LogUtils.class) {
            LogUtils.sLogProxy = mLogProxyImpl;
        }
        // 输出初始化信息
        LogUtils.log(Log.INFO, TAG,
                "version=3.25.1, plugin=, time=20250822_1029, git=7b8aaa62a, level=4, pkg="
                        + context.getApplicationContext().getApplicationInfo().packageName
                        + ", deviceId=" + SystemUtil.getDeviceId(context)
                        + ", board=" + PropertyUtils.get("ro.board.platform", Build.BOARD)
                        + ", brand=" + Build.BRAND
                        + ", model=" + Build.MODEL
                        + ", memInGb=" + SystemUtil.getTotalMemoryGb(context));

        // Only an empty pluginUrl is accepted, and the plugin class must then already be on the
        // classpath. Any other URL fails with 103001.
        if (TextUtils.isEmpty(pluginUrl)) {
            Class<?> cloudHelperCls = null;
            try {
                // 加载并初始化插件类
                cloudHelperCls = Class.forName(CLS_TCR_SDK_PLUGIN);
            } catch (ClassNotFoundException e) {
                LogUtils.error(TAG, "init() TcrSdkPlugin ClassNotFound");
                cloudHelperCls = null;
            }

            // A missing plugin class fails with 103001 and a null message.
            if (cloudHelperCls == null) {
                initFailed(callback, 103001, null);
                return;
            }
            // The plugin class was found through the same loader as this class, so that loader is
            // kept for later reflective calls.
            mDexClassLoader = getClass().getClassLoader();
            initSuccess(callback);
        } else {
            initFailed(callback, 103001, "pluginUrl is not supported");
        }
    }

    /**
     * The callback runs before the state returns to INIT. An init call made from inside the
     * callback therefore sees INITING and gets 103006.
     */
    private void initFailed(@NonNull AsyncCallback<Void> callback, int errCode,
            String errMsg) {
        callback.onFailure(errCode, errMsg);
        mState = State.INIT;
    }

    private void initSuccess(AsyncCallback<Void> callback) {
        LogUtils.log(Log.DEBUG, TAG, "init success.");
        String methodName = "init";
        // Calls the plugin's static init with no arguments before the state becomes INITED. As a
        // result, the create methods proceed only after this call has returned.
        ReflectUtils.invokeMethod(CLS_TCR_SDK_PLUGIN, methodName, null, null, null,
                1, mDexClassLoader);
        mState = State.INITED;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Resolves the plugin method by name and passes the config plus an empty string. Returns null
     * if the SDK is not initialized.
     */
    public TcrSession createTcrSession(TcrSessionConfig sessionConfig) {
        if (mState != State.INITED) {
            LogUtils.log(Log.WARN, TAG,
                    "createTcrSession() failed, TcrSdk is not initialized, mState= " + mState);
            return null;
        }
        String methodName = "createTcrSession";
        TcrSession tcrSession = (TcrSession) ReflectUtils.invokeMethodByName(CLS_TCR_SDK_PLUGIN, methodName, null,
                new Object[]{sessionConfig, ""}, 1, mDexClassLoader);
        return tcrSession;
    }

    @Nullable
    @UiThread
    public TcrRenderView createTcrRenderView(@NonNull Context context, @NonNull TcrSession tcrSession,
            @NonNull TcrRenderView.TcrRenderViewType renderViewType) {
        if (mState != State.INITED) {
            LogUtils.log(Log.WARN, TAG,
                    "createTcrRenderView() failed, TcrSdk is not initialized,mState=+ " + mState);
            return null;
        }
        String methodName = "createTcrRenderView";
        // Unlike createTcrSession, this lookup uses the explicit parameter types Context,
        // TcrSession and TcrRenderViewType.
        TcrRenderView tcrRenderView = (TcrRenderView) ReflectUtils.invokeMethod(CLS_TCR_SDK_PLUGIN, methodName,
                new Class[]{Context.class, TcrSession.class, TcrRenderView.TcrRenderViewType.class},
                null, new Object[]{context, tcrSession, renderViewType}, 1, mDexClassLoader);
        return tcrRenderView;
    }

    /**
     * 设置日志输出
     *
     * @param logger 日志输出
     */
    public void setLogger(@NonNull TcrLogger logger) {
        // Takes effect immediately through the shared log proxy, whether it is called before or
        // after init.
        mLogProxyImpl.tcrLogger = logger;
    }

    /**
     * Holder idiom: INSTANCE is created on the first access to Holder from getInstance. JVM class
     * initialization guarantees that only a single instance is made.
     */
    public static final class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final TcrSdk INSTANCE = new TcrSdk();

        private Holder() {
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public EGLContext getEGLContext() {
        String methodName = "getEGLContext";
        EGLContext obj = (EGLContext)ReflectUtils.invokeMethodByName(CLS_TCR_SDK_PLUGIN, methodName, null,
                null, 1, mDexClassLoader);
        return obj;
    }

    public void setEGLContext(EGLContext eglContext) {
        // A null context is rejected with a warning, and nothing is forwarded.
        if (eglContext == null) {
            LogUtils.log(Log.WARN, TAG, "setEGLContext() failed, eglContext should not be null");
            return;
        }
        String methodName = "setEGLContext";
        ReflectUtils.invokeMethodByName(CLS_TCR_SDK_PLUGIN, methodName, null,
                new Object[]{eglContext}, 1, mDexClassLoader);
    }
}
