/*
 * AgentNet keeps two lazily built HTTP clients, runs token refresh one call at a time behind a
 * mutex, and opens WebSocket sessions on the first client. refreshToken checks the stored refresh
 * token, posts a TokenRefreshReq through agentRequestSync, then updates AgentAccount, logs out, or
 * shows an account notice depending on the response code. It returns whatever token pair
 * AgentAccount holds afterwards, so a caller that waited on the mutex sees the tokens stored by
 * the refresh before it.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.account.data.TokenRefreshReq
import com.obvivan.agent.capacity.account.data.TokenRefreshResp
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.capacity.vlog.VLOG
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValuesImpl
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AgentNet {

    /**
     * Not reentrant: calling refreshToken again from inside a refresh would suspend forever
     * waiting on itself.
     */
    private val mutex = Mutex()

    /** Client with bearer auth, WebSockets and SSE. */
    @get:JvmName("clientValue")
    val client: HttpClient by lazy {
        // Built on first read and then reused; lazy is synchronized by default, so concurrent
        // first reads get one instance.
        NetClientFactory(1).invoke() as HttpClient
    }

    /** Client without auth, used for the token refresh itself. */
    @get:JvmName("secondClientValue")
    val secondClient: HttpClient by lazy {
        NetClientFactory(2).invoke() as HttpClient
    }

    suspend fun refreshToken(): Pair<String, String> {
        suspend fun inner(): Pair<String, String> {
            return run {
                val id = VolcanoAppLog.getDid2()
                // Either value being empty ends the refresh without a network call.
                if (id.isEmpty() || AgentAccount.refreshTokenState.value.isEmpty()) {
                    // 设备ID为空 或者 refresh token 为空，重新登陆
                    AgentAccount.logout()
                    AgentTracker("agent_net_token").apply {
                        putParam("refresh_token", "token_type")
                        putParam(false, "valid")
                        track()
                    }
                    // Non-local return from inner, skipping the response log and the final Pair.
                    return Pair("", "")
                }
                val refreshToken = AgentAccount.refreshTokenState.value
                val request = TokenRefreshReq(
                    id,
                    refreshToken = refreshToken,
                )
                // The response returned here is handed to let, where its code selects a branch.
                agentRequestSync(
                    AgentEnvConfig.baseUrl,
                    HttpMethod.Post,
                    request,
                    StringValuesImpl(),
                    Parameters.Empty,
                )
            }.let { r->
                when (r.code) {
                    // The returned pair is read after logout, so it reflects the cleared state.
                    400000 -> {
                        AgentAccount.logout()
                        AgentNetTracker.trackTokenRefresh()
                    }

                    // Tokens are left untouched here, so the pair returned is the tokens held
                    // before the call.
                    410004 -> {
                        AppAccount.showAccountAppeal(r.message)
                    }
                    410005 -> {
                        AppAccount.showAccountSuspension(r.message)
                    }
                    else -> {
                        val accessToken = r.data?.accessToken
                        // Only non-empty values overwrite, so a response missing a token keeps the
                        // stored one.
                        if (!accessToken.isNullOrEmpty()) {
                            AgentAccount.setAccessToken(accessToken)
                        }

                        val newRefreshToken = r.data?.refreshToken
                        if (!newRefreshToken.isNullOrEmpty()) {
                            AgentAccount.setRefreshToken(newRefreshToken)
                        }

                        // Read back from state, so "valid" reflects the stored token even when the
                        // response carried none.
                        val token = AgentAccount.accessTokenState.value

                        AgentTracker("agent_net_token").apply {
                            putParam("access_token", "token_type")
                            putParam(token.isNotEmpty(), "valid")
                            track()
                        }

                    }
                }
                VLOG.i("AgentNet", "fetch access token resp: code=${r.code}, message=${r.message}", true)
                // Built from state, not response data: if only a new access token came back, the
                // result is (new access, old refresh).
                Pair(AgentAccount.accessTokenState.value, AgentAccount.refreshTokenState.value)
            }
        }

        // Returning inside withLock still releases the lock, also when inner throws.
        mutex.withLock {
            return inner()
        }
    }

    /**
     * The JvmName annotations keep the property getters from clashing with these functions on the
     * JVM.
     */
    fun getClient(): HttpClient {
        return client
    }

    fun getSecondClient(): HttpClient {
        return secondClient
    }

    suspend fun agentWebsocketSession(
        urlPath: String,
        urlQuery: Map<*, *>,
    ): DefaultClientWebSocketSession? = kotlin.runCatching {
        var query = ""
        if (urlQuery.isNotEmpty()) {
            // Keys and values go through toString, so {a=1, b=x} becomes "?a=1&b=x"; an empty map
            // adds nothing.
            query += "?" + urlQuery.map { "${it.key}=${it.value}" }.joinToString("&")
        }
        return@runCatching getClient().webSocketSession(
            block = {
                method = HttpMethod.Get
                url(urlPath + query)
            }
        )
    }.onFailure {
        // Any failure is logged and becomes null, so callers must handle a missing session.
        it.printStackTrace()
        VLOG.e("AgentNet", "catch error: ${it.message}", true)
    }.getOrNull()

}
