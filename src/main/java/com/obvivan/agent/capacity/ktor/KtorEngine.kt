/*
 * Builds OkHttp-backed Ktor clients: the caller's config block runs first to install plugins, then
 * the engine is configured through AgentNetConfigBlock(9).
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp

/**
 * 网络组件的工厂
 */
internal object KtorEngine {

    // OkHttp 引擎：创建引擎与客户端，协程结束时关闭引擎
    fun createClient(
        httpClientConfig: HttpClientConfig<*>.() -> Unit
    ): HttpClient = HttpClient(OkHttp) {
        // 注册网络插件/网络功能
        httpClientConfig()
        engine(AgentNetConfigBlock(9))
    }
}
