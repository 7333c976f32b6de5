/*
 * Wraps another permission callback and forwards the result, requested and rationale events to it.
 * Showing a rationale or being granted also stores true under "permission_notice_requested" in
 * MMKVManagerCore. The grant itself is not forwarded, and cancel, error and denial only run the
 * interface's empty defaults.
 */
package com.obvivan.agent.capacity.permission

import com.obvivan.agent.tools.MMKVManagerCore

class AgentNotificationPermissionCallback(private val callback: PermissionCallback) :
    PermissionCallback {
    override fun onCancel() {}

    override fun onResult(granted: Boolean) {
        callback.onResult(granted)
    }

    override fun onPermissionRequested(permission: String) {
        callback.onPermissionRequested(permission)
    }

    override fun onShowRationale(permission: String) {
        MMKVManagerCore.encodeBool("permission_notice_requested", true)
        callback.onShowRationale(permission)
    }

    override fun onError(permission: String) {
        super.onError(permission)
    }

    override fun onPermissionDenied(permission: String) {
        super.onPermissionDenied(permission)
    }

    override fun onGranted() {
        MMKVManagerCore.encodeBool("permission_notice_requested", true)
    }

}
