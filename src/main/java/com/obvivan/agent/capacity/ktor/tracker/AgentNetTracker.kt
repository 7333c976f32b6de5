/*
 * Sends an agent_net_token tracking event with one fixed parameter for each token refresh.
 */
package com.obvivan.agent.capacity.ktor.tracker

import com.obvivan.agent.capacity.tracker.AgentTracker

object AgentNetTracker {
    fun trackTokenRefresh() {
        AgentTracker("agent_net_token").apply {
            this.putParam("refresh_token", "token_type")
        }.track()
    }
}
