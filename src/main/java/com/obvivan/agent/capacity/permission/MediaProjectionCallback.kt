/*
 * A one-method hook run after the capture activity launched by MediaProjectionRequestActivity
 * returns.
 */
package com.obvivan.agent.capacity.permission

/**
 * 媒体投影权限回调接口
 */
interface MediaProjectionCallback {
    fun onProjectionResult()
}
