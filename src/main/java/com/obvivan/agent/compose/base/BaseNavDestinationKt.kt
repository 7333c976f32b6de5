@file:JvmName("BaseNavDestinationKt")

package com.obvivan.agent.compose.base

import android.app.Application
import com.obvivan.agent.application.AgentApplication

/**
 * Must be assigned before getAgentApplication is called, or access throws
 * UninitializedPropertyAccessException.
 */
lateinit var agentApplication: AgentApplication

@JvmName("getApplicationInstance")
fun getAgentApplication(): Application {
    return agentApplication
}
