/*
 * Builds a cold flow that, when collected, opens an SSE request on the shared client, decodes
 * events through agentSseSyncDecoder and runs agentSseSyncSession on the session.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.vlog.VLOG
import io.ktor.client.plugins.sse.sse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 请求接口：调用 Agent 接口方法实现 Sse 同步请求
 */
inline fun <reified T> agentSseSync(): Flow<SSEEvent<T>> = flow {
    try {
        AgentNet.client.sse(
            request = { agentSseSyncRequestBuilder() },
            deserialize = { typeInfo, jsonString ->
                // 自定义反序列化逻辑
                agentSseSyncDecoder(typeInfo, jsonString)
            }
        ) {
            agentSseSyncSession(this@sse)
        }
    } catch (e: Throwable) {
        // Errors are logged and swallowed, so the flow simply completes.
        VLOG.error("AgentNet", "agentSseAsync()-->error, check log!", e)
    }
}
