package com.obvivan.agent.util

import android.content.pm.PackageManager
import com.obvivan.agent.tools.KlCore

/**
 * 公共请求参数工具类
 */
object ParamsUtils {

    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /**
     * 已安装微信的版本名称，未安装时为空字符串
     */
    fun getWeChatVersion(): String = try {
        KlCore.getAppContext().packageManager.getPackageInfo(WECHAT_PACKAGE, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
