/*
 * Holds a process-wide preload switch that starts off and turns on only when the H5 config's
 * Android preload value, once trimmed, equals "1". Every read through isPreLoadEnabled writes a
 * log line.
 */
package com.obvivan.agent.capacity.hybrid.config

import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.vlog.VLOG

/**
 * WebView 预加载功能开关配置。
 */
object AgentWebConfig {

    private var preLoadEnabled: Boolean = false

    val isPreLoadEnabled: Boolean
        get() {
            VLOG.c("AgentWebConfig", "isOpenWebViewPreLoad()-->open:$preLoadEnabled", true)
            return preLoadEnabled
        }

    // 根据 H5 配置同步预加载开关，配置值为 "1" 时开启
    fun syncPreLoadSwitch(resp: AppConfigInfoResp?) {
        // A null response, a missing h5Conf or a missing value never equals "1", so each of these
        // turns preload off; " 1 " turns it on.
        preLoadEnabled = resp?.h5Conf?.androidPreloadWebView?.trim() == "1"
        VLOG.c(
            "AgentWebConfig",
            "syncPreLoadSwitch()-->preLoad:${resp?.h5Conf?.androidPreloadWebView}, openSwitch:$preLoadEnabled",
            true
        )
    }

    // 直接设置预加载开关，例如配置拉取失败时关闭
    fun setPreLoadEnabled(enabled: Boolean) {
        preLoadEnabled = enabled
    }
}
