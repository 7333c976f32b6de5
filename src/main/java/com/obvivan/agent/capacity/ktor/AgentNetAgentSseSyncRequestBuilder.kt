package com.obvivan.agent.capacity.ktor

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod

/**
 * 请求接口：调用 Agent 接口方法实现 Sse 同步请求 Builder 及其请求参数
 */
inline fun HttpRequestBuilder.agentSseSyncRequestBuilder() {
    method = HttpMethod.Post
    // The shared agent headers are appended alongside any header already present.
    headers.appendAll(AgentHeaders.buildHeaders())
    TODO()
}
