package com.obvivan.agent.util

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * @describe: 跳转系统设置页
 */
object PhoneSettingUtil {

    /**
     * 打开本应用的通知设置页
     */
    fun openNotificationSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        }
        activity.startActivitySafely(intent)
    }
}
