package com.obvivan.agent.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.obvivan.agent.tools.KlCore
import java.util.UUID

/**
 * 应用信息与 ID 生成工具类
 */
object AppUtils {

    /**
     * 应用上下文，即 KlCore 持有的 Application
     */
    fun getAppContext(): Context = KlCore.getAppContext()

    /**
     * 生成消息 ID：去掉连字符的 32 位随机 UUID，每次调用都不同
     */
    fun generateId(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * 生成标准格式（带连字符）的随机 UUID 字符串
     */
    fun generateRandomUUID(): String = UUID.randomUUID().toString()

    /**
     * 版本名称，取自本应用的 PackageInfo
     */
    fun getVerName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * 版本号，取自本应用的 PackageInfo
     */
    fun getVersionCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return PackageInfoCompat.getLongVersionCode(info).toInt()
    }

    /**
     * 应用版本信息文本，如 "1.2.0(120)"，用于拼接水印文案
     */
    fun getAppInfoText(context: Context): String {
        return "${getVerName(context)}(${getVersionCode(context)})"
    }
}
