@file:JvmName("BaseNavDestinationKt")

package com.obvivan.agent.compose.base

import android.app.Application
import com.obvivan.agent.application.AgentApplication

/**
 * Must be assigned before getApplicationInstance is called, or access throws
 * UninitializedPropertyAccessException.
 */
lateinit var agentApplication: AgentApplication

fun getApplicationInstance(): Application {
    return agentApplication
}
