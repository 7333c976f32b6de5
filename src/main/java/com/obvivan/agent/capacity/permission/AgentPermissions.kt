package com.obvivan.agent.capacity.permission

import android.Manifest
import android.app.Activity
import androidx.core.app.NotificationManagerCompat
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore

/**
 * 应用权限入口：权限检查、常用权限申请，以及配置缺失时使用的默认协议页面地址
 */
object AgentPermissions {

    /**
     * 默认用户协议地址，配置下发的地址为空时使用
     */
    const val protocolUrl = "https://main.example/agreement/user"

    /**
     * 默认隐私政策地址
     */
    const val privacyPolicyUrl = "https://main.example/agreement/privacy"

    /**
     * 默认个人信息清单地址
     */
    const val userInfoList = "https://main.example/agreement/user-info-list"

    /**
     * 默认第三方信息共享清单地址
     */
    const val thirdPartyInfoList = "https://main.example/agreement/third-party-info-list"

    /**
     * 默认开发者计划地址
     */
    const val userDeveloperPlan = "https://main.example/developer/plan"

    /**
     * 通知权限状态
     */
    enum class PermissionStatus {
        // 已开启
        GRANTED,

        // 已申请过但未开启
        DENIED,

        // 尚未申请过
        NOT_DETERMINED
    }

    /**
     * 检查单个权限是否已授予，使用应用上下文
     */
    fun hasPermission(permission: String): Boolean {
        return PermissionUtils.isPermissionGranted(KlCore.getAppContext(), permission)
    }

    /**
     * 申请录音权限，已授予时同步回调 onGranted 与 onResult(true)
     */
    fun requestRecordAudioPermission(callback: PermissionCallback) {
        PermissionRequestHelper.checkPermission(arrayOf(Manifest.permission.RECORD_AUDIO), callback)
    }

    /**
     * 申请相机权限
     */
    fun requestCameraPermission(callback: PermissionCallback) {
        PermissionRequestHelper.checkPermission(arrayOf(Manifest.permission.CAMERA), callback)
    }

    /**
     * 检查通知权限状态：通知已开启为 GRANTED；未开启时，申请过（permission_notice_requested 已记录）
     * 为 DENIED，否则为 NOT_DETERMINED
     */
    fun checkPermissionStatus(activity: Activity): PermissionStatus {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return PermissionStatus.GRANTED
        }
        return if (MMKVManagerCore.decodeBool("permission_notice_requested", false)) {
            PermissionStatus.DENIED
        } else {
            PermissionStatus.NOT_DETERMINED
        }
    }
}
