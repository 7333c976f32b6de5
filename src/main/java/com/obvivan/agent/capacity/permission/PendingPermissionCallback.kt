/*
 * Wraps a caller's callback that is stored in PermissionRequestHelper.pendingCallbacks under
 * requestCode. Every event except onPermissionRequested first removes that entry, so later lookups
 * by code find nothing, and then forwards the event. Holders keep their own reference, so events
 * after the first are still forwarded.
 */
package com.obvivan.agent.capacity.permission

/**
 * 待处理的权限回调包装器
 * 自动管理回调生命周期
 */
class PendingPermissionCallback(
    private val requestCode: Int,
    private val callback: PermissionCallback
) : PermissionCallback {

    override fun onResult(granted: Boolean) {
        // 执行回调并自动清理
        PermissionRequestHelper.pendingCallbacks.remove(requestCode)
        callback.onResult(granted)
    }

    override fun onError(permission: String) {
        PermissionRequestHelper.pendingCallbacks.remove(requestCode)
        callback.onError(permission)
    }

    override fun onCancel() {
        // 清理回调
        PermissionRequestHelper.pendingCallbacks.remove(requestCode)
        callback.onCancel()
    }

    override fun onPermissionDenied(permission: String) {
        // 清理回调
        PermissionRequestHelper.pendingCallbacks.remove(requestCode)
        callback.onPermissionDenied(permission)
    }

    /**
     * Neither removes the entry nor forwards the event, because the helper already sends this
     * event to the unwrapped callback before the request starts.
     */
    override fun onPermissionRequested(permission: String) {
        // 不清理回调
    }

    override fun onShowRationale(permission: String) {
        // 清理回调
        PermissionRequestHelper.pendingCallbacks.remove(requestCode)
        callback.onShowRationale(permission)
    }

    override fun onGranted() {
        // 清理回调
        PermissionRequestHelper.pendingCallbacks.remove(requestCode)
        callback.onGranted()
    }
}
