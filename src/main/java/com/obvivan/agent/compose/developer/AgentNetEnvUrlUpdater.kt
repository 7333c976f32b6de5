/*
 * Callable that writes a scheme and domain pair into shared network settings state, choosing the
 * HTTP or WebSocket fields by a fixed mode.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.runtime.MutableState
import com.obvivan.agent.compose.developer.viewmodel.AgentNetEnvUrlItems

/**
 * 更新请求协议和域名
 */
class AgentNetEnvUrlUpdater(
    private val state: MutableState<AgentNetEnvUrlItems>,
    private val mode: Int
) : (String, String) -> Unit {
    override fun invoke(scheme: String, domain: String) {
        // Mode 0 updates the HTTP pair; any other value, such as 1, updates the WebSocket pair,
        // and the copy keeps the other two fields.
        when (mode) {
            0 -> {
                state.value = state.value.copy(httpProtocol = scheme, httpDomain = domain)

            }

            else -> {
                state.value = state.value.copy(wsProtocol = scheme, wsDomain = domain)
            }
        }
    }
}
