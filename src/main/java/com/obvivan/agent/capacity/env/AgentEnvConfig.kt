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

    fun isDebug(): Boolean = envState.value.isDebug

    /**
     * Static for Java callers, which read it as AgentEnvConfig.isDebugEnv().
     */
    @JvmStatic
    fun isDebugEnv(): Boolean = envState.value.isDebug

    /**
     * 获取http的url
     */
    val baseUrl: String
        // Plain concatenation, with no slash added between or after the parts.
        get() = with(envState.value) {
            httpScheme + httpDomain
        }

    /**
     * 聊天长连接的路径
     */
    fun getChatWebscoketPath(): String = "/agentapi/v2/autoglm/conn"

    /**
     * 获取聊天长连接的url: ws scheme + ws domain + path, read from the current env on each call.
     */
    fun getChatWebscoketUrl(): String = with(envState.value) {
        wsScheme + wsDomain + getChatWebscoketPath()
    }
}
