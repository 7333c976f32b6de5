/*
 * A media-projection callback whose result hook throws NullPointerException on every call.
 */
package com.obvivan.agent.capacity.permission

/**
 * 检查媒体投影权限回调
 */
class CheckMediaProjectionPermissionCallback : MediaProjectionCallback {
    override fun onProjectionResult() {
        throw NullPointerException()
    }
}
