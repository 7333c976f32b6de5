/*
 * Entry point for permission requests. Permissions that are already granted are reported at once.
 * Otherwise the callback is wrapped and stored under a fresh request code, and
 * PermissionRequestActivity is started to ask the user.
 */
package com.obvivan.agent.capacity.permission

import android.content.Context
import android.content.Intent
import com.obvivan.agent.tools.KlCore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * 权限请求辅助类
 */
object PermissionRequestHelper {

    // 使用线程安全的计数器生成唯一请求码
    val nextRequestCode = AtomicInteger(0)
    val pendingCallbacks = ConcurrentHashMap<Int, PermissionCallback>()
    /**
     * Looked up by MediaProjectionRequestActivity using the code extra from its intent.
     */
    val mediaProjectionCallbacks = ConcurrentHashMap<Int, MediaProjectionCallback>()

    /**
     * 请求权限
     */
    fun checkPermission(
        permissions: Array<String>,
        callback: PermissionCallback
    ) {
        val context: Context = KlCore.getAppContext()!!

        // 检查权限是否已经授予
        if (PermissionUtils.arePermissionsGranted(context, permissions)) {
            // In the already-granted case no activity starts and nothing is stored; the callback
            // gets onGranted and then onResult(true).
            callback.onGranted()
            callback.onResult(true)
            return
        }

        for (permission in permissions) {
            callback.onPermissionRequested(permission)
        }

        // Codes count up from 0 (0, 1, 2, …), which keeps them apart from the -1 that the
        // activities read as a missing code.
        val requestCode = nextRequestCode.getAndIncrement()
        pendingCallbacks[requestCode] = PendingPermissionCallback(requestCode, callback)

        // 启动 PermissionRequestActivity 请求权限
        val intent = Intent(context, PermissionRequestActivity::class.java).apply {
            putExtra("title", null as String?)
            putExtra("content", null as String?)
            putExtra("code", requestCode)
            putExtra("permissions", permissions)
            // NEW_TASK is required because the application context used here is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(intent)
    }
}
