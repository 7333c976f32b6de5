/*
 * A single shared collector for string-typed SSE events that acts only on events whose data is
 * neither null nor empty and ignores the rest.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.sse.TypedServerSentEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求接口：调用 Agent 接口方法实现 Sse 同步请求 Collector
 */
object AgentNetAgentSseSyncCollector : FlowCollector<TypedServerSentEvent<String>> {
    override suspend fun emit(value: TypedServerSentEvent<String>) {
        value.data.let { data ->
            if(!data.isNullOrEmpty()) {
                TODO()
            }
        }
    }
}
