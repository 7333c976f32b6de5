package com.obvivan.agent.capacity.ktor

import io.ktor.client.plugins.sse.ClientSSESessionWithDeserialization

/**
 * 请求接口：调用 Agent 接口方法实现 Sse 同步请求 Session
 */
suspend inline fun agentSseSyncSession(
    deserialization: ClientSSESessionWithDeserialization
) {
    TODO()

}
