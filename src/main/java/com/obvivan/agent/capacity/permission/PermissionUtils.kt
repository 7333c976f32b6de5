/*
 * Decides whether permissions are held. On Xiaomi devices the matching app-op must be allowed
 * before the permission check runs. Elsewhere only the permission check is used, and a thrown
 * RuntimeException counts as not granted.
 */
package com.obvivan.agent.capacity.permission

import android.content.Context
import android.os.Build
import android.os.Process
import androidx.core.app.AppOpsManagerCompat
import androidx.core.content.PermissionChecker

/**
 * 权限工具类
 */
object PermissionUtils {

    /**
     * 检查单个权限是否已授予
     */
    fun isPermissionGranted(context: Context, permission: String): Boolean {
        if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
            // A permission with no matching app-op is reported as granted without any further
            // check.
            val op = AppOpsManagerCompat.permissionToOp(permission) ?: return true
            // noteOp records the access as well as returning the op's mode.
            return if (AppOpsManagerCompat.noteOp(
                    context,
                    op,
                    Process.myUid(),
                    context.packageName
                ) == AppOpsManagerCompat.MODE_ALLOWED
            ) {
                // 需要进一步检查 PermissionChecker
                PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED
            } else {
                false
            }
        } else {
            return try {
                PermissionChecker.checkSelfPermission(
                    context,
                    permission
                ) == PermissionChecker.PERMISSION_GRANTED
            } catch (e: RuntimeException) {
                false
            }
        }
    }

    /**
     * 检查多个权限是否都已授予
     */
    fun arePermissionsGranted(
        context: Context,
        permissions: Array<out String>
    ): Boolean {
        // An empty array yields true; otherwise checking stops at the first permission that is not
        // granted.
        return permissions.all { isPermissionGranted(context, it) }
    }
}
