/*
 * Sends one analytics event recording the new on/off value of the login status setting.
 */
package com.obvivan.agent.compose.chat2.tracker

import com.obvivan.agent.capacity.tracker.AgentTracker

object VmInitTracker {
    fun trackLoginStatusToggle(isOn: Boolean) {
        AgentTracker("edit_login_status_settings").also {
            it.putParam(isOn, "toggle_status")
        }.track()
    }

}
