/*
 * Small Context and Flow extensions: collectWithoutReplay forwards to collect, and
 * startActivitySafely reports whether the launch succeeded as a boolean.
 */
package com.obvivan.agent.util

import android.content.Context
import android.content.Intent
import com.obvivan.agent.capacity.env.AgentEnvConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * @describe: 系统函数集合
 */

suspend fun <T> MutableStateFlow<T>.collectWithoutReplay(collector: FlowCollector<T>) {
    collect(collector)
}

fun Context.startActivitySafely(intent: Intent): Boolean {
    return try {
        startActivity(intent)
        true
    } catch (e: Throwable) {
        // When AgentEnvConfig.isDebugEnv() is true the launch error is rethrown; otherwise the
        // caller just gets false.
        if (AgentEnvConfig.isDebugEnv()) throw e
        false
    }
}
