/*
 * Reports the outcome of the logoff and logout actions in settings as analytics events. Each call
 * builds a new AgentTracker under its own event name, attaches the same four parameters and sends
 * it with track().
 */
package com.obvivan.agent.compose.settings.tracker

import com.obvivan.agent.capacity.tracker.AgentTracker

internal object AgentSettingsTracker {

    /**
     * 注销账号结果埋点
     */
    fun trackLogoff(
        isSuccess: Boolean,
        failedMessage: String?,
        trace: String?,
        failedCode: Int?
    ) {
        val tracker = AgentTracker("agent_settings_logoff")
        tracker.putParam(isSuccess, "is_success")
        // Nulls are sent as an empty string, or as -1 for the code, so each event carries every
        // key even on success.
        tracker.putParam(failedMessage ?: "", "failed_message")
        tracker.putParam(trace ?: "", "trace")
        tracker.putParam(failedCode ?: -1, "failed_code")
        tracker.track()
    }

    /**
     * 退出登录结果埋点
     */
    fun trackLogout(
        isSuccess: Boolean,
        failedMessage: String?,
        trace: String?,
        failedCode: Int?
    ) {
        val tracker = AgentTracker("agent_settings_logout")
        tracker.putParam(isSuccess, "is_success")
        tracker.putParam(failedMessage ?: "", "failed_message")
        tracker.putParam(trace ?: "", "trace")
        tracker.putParam(failedCode ?: -1, "failed_code")
        tracker.track()
    }

}
