package com.obvivan.agent.capacity.env

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 环境管理
 */
internal object AgentEnvConfig {
    /**
     * Compose state, so readers recompose when the env is switched. It starts at Release.
     */
    val envState: MutableState<AgentEnv> =
        mutableStateOf(AgentEnv.Release.RELEASE)

    val isDebug
        get() = envState.value.isDebug

    val isDebugEnv: Boolean
        get() = envState.value.isDebug

    /**
     * 获取http的url
     */
    fun getBaseUrl(): String {
        // Plain concatenation, with no slash added between or after the parts.
        return with(envState.value) {
            httpScheme + httpDomain
        }
    }
}
