/*
 * Describes the device and app to the backend: each property defaults to a value read from Build,
 * the default locale or app utilities when an instance is created, and @SerialName maps the
 * multiword properties to snake_case keys.
 */
package com.obvivan.agent.capacity.ktor

import android.os.Build
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.AppUtils
import com.obvivan.agent.util.DeviceUtil
import com.obvivan.agent.util.ParamsUtils
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults are computed for each new instance, so creating one needs KlCore's app context to be
 * ready; with kotlinx Json's default settings, properties left at their defaults are left out of
 * the output unless encodeDefaults is turned on.
 */
@Serializable
class AgentCommonRequest(
    val platform: Int = 1, // 平台
    val os: String = DeviceUtil.getOsName(), // 操作系统
    val brand: String = Build.BRAND, // 手机品牌
    @SerialName("phone_model")
    val phoneModel: String = Build.MODEL, // 手机型号
    @SerialName("android_version")
    val androidVersion: String = Build.VERSION.RELEASE, // Android 系统版本
    @SerialName("mine_package_name")
    val packageName: String = KlCore.getAppContext().packageName, // 包名
    @SerialName("app_version")
    val appVersion: Int = AppUtils.getVersionCode(KlCore.getAppContext()), // 版本号
    @SerialName("app_version_name")
    val appVersionName: String =
        AppUtils.getVerName(KlCore.getAppContext()), // 版本号名称
    @SerialName("wechat_version")
    val weChatVersion: String = ParamsUtils.getWeChatVersion(), // 微信版本
    val language: String = Locale.getDefault().toString(), // 系统语言
    val hardware: String = Build.HARDWARE, // 硬件
    @SerialName("supported_abi")
    val supportedAbi: String = Build.SUPPORTED_ABIS[0], // cpu架构
)
