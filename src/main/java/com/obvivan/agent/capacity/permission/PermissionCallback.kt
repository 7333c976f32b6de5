/*
 * A listener for one runtime permission request. Only onError and onPermissionDenied have default
 * empty bodies; the rest must be implemented.
 */
package com.obvivan.agent.capacity.permission

interface PermissionCallback {
    fun onResult(granted: Boolean)
    fun onError(permission: String) {}
    fun onCancel()
    fun onPermissionDenied(permission: String) {}
    fun onPermissionRequested(permission: String)//权限已经请求过
    fun onShowRationale(permission: String)//显示了理由说明弹窗
    fun onGranted()//所有权限都授予了
}
