/*
 * Static entry point for the plugin. init fills the shared reporting parameters, creates the
 * Volley request queue and sets the shared preferences; it expects AppContextHolder.context to be
 * set beforehand. Factory methods build the plugin's session and render view. The class also owns
 * the EGL base used for video decoding, which is created at class load and can be replaced by an
 * app-supplied EGL context. Creating a session with a run path registers a loader that loads
 * libmonet.so from that path.
 */
package com.tencent.tcr.sdk.plugin.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.EGLContext;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.component.utils.CpuUtils;
import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.monet.api.IMonetNativeExternalLoader;
import com.tencent.monet.api.MonetSDK;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TcrSessionConfig;
import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.hide.AppContextHolder;
import com.tencent.tcr.sdk.hide.utils.SystemUtil;
import com.tencent.tcr.sdk.plugin.constant.PlatformConstants;
import com.tencent.tcr.sdk.plugin.manager.SharedPreferencesManager;
import com.tencent.tcr.sdk.plugin.manager.TcrReporter;

import org.twebrtc.EglBase;
import org.twebrtc.EglBase14;

/**
 * 插件入口类
 * <pre>
 * 该类还包含一些有关插件的信息管理、工具方法
 * </pre>
 */
public class TcrSdkPlugin {
    private static final String TAG = "TcrSdkPlugin";

    public static final int DEFAULT_FLAG = 0;

    /**
     * Null until init runs, so getRequestQueue returns null before that.
     */
    private static RequestQueue sRequestQueue = null;

    /**
     * 视频解码相关的EGLBase
     */
    private static EglBase sVideoDecoderEglBase;


    static {
        // Runs once at class load, so the decoder EGL base exists before any getter is called.
        if (sVideoDecoderEglBase == null) {
            sVideoDecoderEglBase = EglBase.create(null, EglBase.CONFIG_RGBA);
        }
    }


    /**
     * Each call replaces the request queue and preferences and overwrites every common reporting
     * key.
     */
    public static void init() {
        LogUtils.log(3, TAG, "init");
        Context context = AppContextHolder.context;

        //1.设置上报参数
        configReporterCommonParam();

        //2.volley
        sRequestQueue = Volley.newRequestQueue(context);

        //3.SharedPreferencesManager
        SharedPreferencesManager.InstanceHolder.INSTANCE.preferences =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }


    /**
     * 创建插件内部的TcrRenderView
     *
     * @param context 上下文
     * @param session SDK对外提供的一个session
     * @param type    view类型
     * @return PluginRenderView
     */
    public static TcrRenderView createTcrRenderView(final Context context, final TcrSession session, final TcrRenderView.TcrRenderViewType type) {
        //使用插件内部封装定义的一个renderview
        return new PluginRenderView(context, type, session);
    }

    /**
     * A non-empty run path installs the libmonet loader before the session is built; an empty or
     * null one skips it.
     */
    public static TcrSession createTcrSession(final TcrSessionConfig tcrSessionConfig, String gameRunPath) {
        if (!TextUtils.isEmpty(gameRunPath)) {
            setMonetSOLoader(gameRunPath);
        }
        //使用插件内部封装定义的一个session
        return new TcrSessionImpl(tcrSessionConfig, gameRunPath);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static EGLContext getEGLContext() {
        // Casts to the EGL14 context type to reach the raw android.opengl.EGLContext.
        EglBase14.Context context = (EglBase14.Context) getVideoDecoderEglBaseContext();
        if (context == null) {
            LogUtils.log(5, TAG, "getEGLContext() context=null");
            return null;
        }
        return context.getRawContext();
    }

    public static void setEGLContext(EGLContext eglContext) {
        LogUtils.log(4, TAG, "setEGLContext");
        // Replaces the shared EGL base; later getter calls see the new one, while contexts handed
        // out earlier are unchanged.
        sVideoDecoderEglBase = EglBase.createEgl14(eglContext, EglBase.CONFIG_RGBA);
    }

    public static EglBase.Context getVideoDecoderEglBaseContext() {
        return sVideoDecoderEglBase.getEglBaseContext();
    }


    ///////////////////////////////插件上报描述参数设置///////////////////////////////////////

    /**
     * 设置默认的上报参数
     */
    private static void configReporterCommonParam() {
        // Every value goes into the reporter's shared commonParams map, which reports carry as
        // common fields.
        Context context = AppContextHolder.context;

        TcrReporter reporter = TcrReporter.InstanceHolder.INSTANCE;

        String pkgName = context.getApplicationInfo().packageName;
        reporter.commonParams.put("pkg_name", pkgName);

        //设备id参数
        String deviceId = SystemUtil.getDeviceId(context);
        reporter.commonParams.put("device_id", deviceId);

        //系统集成内存参数
        reporter.commonParams.put("memory", (long) SystemUtil.getTotalMemoryGb(context));

        //运营商参数
        //CMCC=中国移动
        //CUCC=中国联通
        //CTC=中国电信
        String netWorkOperator = "UNKNOWN";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives MCC plus MNC; codes not listed below, and an empty result with no
        // SIM, keep UNKNOWN.
        String id = telephonyManager.getSimOperator();
        if (!TextUtils.isEmpty(id)) {
            switch (id) {
                case "46000":
                case "46002":
                case "46007":
                    netWorkOperator = "CMCC";
                    break;
                case "46001":
                    netWorkOperator = "CUCC";
                    break;
                case "46003":
                    netWorkOperator = "CTC";
                    break;
            }
        }
        reporter.commonParams.put("network_operator", netWorkOperator);

        //插件版本号参数
        reporter.commonParams.put("version", "3.25.1");

        //平台参数
        reporter.commonParams.put("platform", PlatformConstants.platformId);

        reporter.commonParams.put("build_time", "20250822_1029");
        reporter.commonParams.put("commit_hash", "7b8aaa62a");

        // 上报 cpu 核心数，核心列表只读取一次并缓存
        if (CpuUtils.cpuCores == null) {
            // Double-checked locking reads the core list once per process; an empty result from
            // the primary read falls back to the second reader.
            synchronized (CpuUtils.class) {
                if (CpuUtils.cpuCores == null) {
                    CpuUtils.cpuCores = CpuUtils.readCpuCores();
                    if (CpuUtils.cpuCores.isEmpty()) {
                        CpuUtils.cpuCores = CpuUtils.readCpuCoresFallback();
                    }
                }
            }
        }
        // The reported value is the number of entries in the cached list.
        long cpuCoreNum = CpuUtils.cpuCores.size();
        reporter.commonParams.put("client_cpu_core", cpuCoreNum);

        // 上报手机品牌和型号
        String brand = Build.BRAND;
        reporter.commonParams.put("brand", brand);

        String model = Build.MODEL;
        reporter.commonParams.put("model", model);

        // 上报网络类型
        NetworkInfo activeNetworkInfo;
        try {
            // Any failure here, for example a SecurityException, is caught and treated as having
            // no active network.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable e) {
            LogUtils.log(6, "NetworkUtil", "fail to get active network info\n" + Log.getStackTraceString(e));
            activeNetworkInfo = null;
        }
        String networkType;
        // No active network reports UNABLE, and a type other than Wi-Fi or mobile, such as
        // Ethernet, reports UNKNOWN.
        if (activeNetworkInfo == null) {
            networkType = "UNABLE";
        } else if (activeNetworkInfo.getType() == 1) {
            // 1 = TYPE_WIFI
            networkType = "WIFI";
        } else if (activeNetworkInfo.getType() == 0) {
            // 0 = TYPE_MOBILE，按移动网络子类型区分
            switch (activeNetworkInfo.getSubtype()) {
                // Mobile subtypes not listed below fall to MOBILE.
                case 20:
                    networkType = "5G";
                    break;
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    networkType = "2G";
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 15:
                    networkType = "3G";
                    break;
                case 13:
                case 14:
                    networkType = "4G";
                    break;
                default:
                    networkType = "MOBILE";
                    break;
            }
        } else {
            networkType = "UNKNOWN";
        }
        reporter.commonParams.put("network_type", networkType);

        // 上报 cpu 型号
        String client_cpu = PropertyUtils.get("ro.board.platform", Build.BOARD);
        if (!TextUtils.isEmpty(client_cpu)) {
            reporter.commonParams.put("client_cpu", client_cpu);
        }

    }

    private static void setMonetSOLoader(final String gameRunPath) {
        LogUtils.log(3, TAG, "load monet.so");
        // The loader ignores its arguments and tries libmonet.so from the run path on every call;
        // a load failure is logged and reported as false.
        MonetSDK.setExternalLibLoader(new IMonetNativeExternalLoader() {
            @SuppressLint("UnsafeDynamicallyLoadedCode")
            @Override
            public boolean loadLib(String loadLib, String type) {
                try {
                    String soPath = gameRunPath + "/libmonet.so";
                    System.load(soPath);
                    return true;
                } catch (UnsatisfiedLinkError | Exception e) {
                    LogUtils.error(TAG, "load libmonet.so failed," + e.getMessage());
                    return false;
                }
            }
        });
    }


    /**
     * Null before init has run.
     */
    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }


}
