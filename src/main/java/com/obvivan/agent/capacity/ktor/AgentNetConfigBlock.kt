/*
 * Configures Ktor HTTP clients and their OkHttp engine with one Function1 whose caseIndex picks
 * which receiver it casts p1 to and how it sets it up. Cases nest by building new instances: case
 * 3 sets up the authenticated client (WebSockets via 5, SSE, JSON via 6, Auth via 1 then bearer
 * via 0, debug logging via 7). Case 4 sets up a plain client with JSON via 8 and debug logging via
 * 2, and case 9 reaches the raw OkHttp builder through the else branch. Each cast is unchecked, so
 * an index paired with the wrong receiver throws ClassCastException.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.KotlinxWebsocketSerializationConverter

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * 配置HttpClient的网络配置块
 *
 * 该类通过函数调用的方式，为HttpClient配置网络请求相关的设置，
 * 包括日志记录、JSON序列化、WebSocket支持、认证机制等
 *
 * @property caseIndex 配置类型索引，用于决定应用哪种网络配置
 */
class AgentNetConfigBlock constructor(private val caseIndex: Int) : Function1<Any, Unit> {

    /**
     * 调用配置块逻辑
     *
     * 根据caseIndex的不同值，应用不同的网络配置
     *
     * @param p1 配置接收者对象
     */
    override fun invoke(p1: Any) {
        // Indexes outside 0 to 9 land in the else branch, which expects an OkHttpClient.Builder.
        when (this.caseIndex) {
            0 -> {
                val config = p1 as BearerAuthConfig
                config.loadTokens { loadBearerTokens() }
                // Inside refreshTokens, this is Ktor's RefreshTokensParams, so the refresh sees
                // the failed response and the old tokens.
                config.refreshTokens { refreshBearerTokens(this) }
            }

            1 -> {
                val config = p1 as AuthConfig
                // A 401, or a 2xx reply whose X-Agent-Code header is 410000, triggers a refresh.
                config.reAuthorizeOnResponse {
                    it.status == HttpStatusCode.Unauthorized || AgentNet.clientWithAuthStatus(it)
                }
                // Token loading and refresh are supplied by case 0.
                config.bearer(AgentNetConfigBlock(0))
            }

            2 -> {
                val config = p1 as LoggingConfig
                config.level = LogLevel.ALL
                config.logger = AgentNetClientWithoutAuthLogger()
            }

            3 -> {
                val config = p1 as HttpClientConfig<*>
                config.install(WebSockets, AgentNetConfigBlock(5))
                config.install(SSE)
                config.install(ContentNegotiation, AgentNetConfigBlock(6))
                // Auth goes through case 1, so this client sends bearer tokens and refreshes them.
                config.install(Auth, AgentNetConfigBlock(1))
                // Logging is installed only in debug builds, and this client uses the with-auth
                // logger.
                if (AgentEnvConfig.isDebug()) {
                    config.install(
                        Logging,
                        AgentNetConfigBlock(7)
                    )
                }
            }

            4 -> {
                val config = p1 as HttpClientConfig<*>
                // This client installs no Auth, WebSockets or SSE.
                config.install(ContentNegotiation, AgentNetConfigBlock(8))
                if (AgentEnvConfig.isDebug()) {
                    config.install(
                        Logging,
                        AgentNetConfigBlock(2)
                    )
                }
            }

            5 -> {
                val config = p1 as WebSockets.Config
                // Pings go out every 15 seconds, and frames are converted with the shared
                // AgentJson instance.
                config.pingIntervalMillis = 15000L
                val json = AgentJson.json
                val converter = KotlinxWebsocketSerializationConverter(json)
                config.contentConverter = converter
            }

            6 -> {
                val config = p1 as ContentNegotiationConfig
                val contentType = ContentType.Application.Json
                val json = AgentJson.json
                val registerCTM = AgentBodyConvertor(json)
                // JSON bodies go through AgentBodyConvertor; case 8 repeats this registration for
                // the client without auth.
                config.register(contentType, registerCTM)
            }

            7 -> {
                val config = p1 as LoggingConfig
                config.level = LogLevel.ALL
                config.logger = AgentNetClientWithAuthLogger()
            }

            8 -> {
                val config = p1 as ContentNegotiationConfig
                val contentType = ContentType.Application.Json
                val json = AgentJson.json
                val registerCTM = AgentBodyConvertor(json)
                config.register(contentType, registerCTM)
            }

            9 -> {
                val config = p1 as OkHttpConfig
                // Engine settings are forwarded to the else branch, which edits the
                // OkHttpClient.Builder directly.
                config.config(AgentNetConfigBlock(10))
            }

            else -> {
                val builder = p1 as OkHttpClient.Builder
                builder.followRedirects(true)
                builder.retryOnConnectionFailure(true)
                // Read, write and connect each time out after 15 seconds.
                builder.readTimeout(15L, TimeUnit.SECONDS)
                builder.writeTimeout(15L, TimeUnit.SECONDS)
                builder.connectTimeout(15L, TimeUnit.SECONDS)
            }
        }
    }
}
