package com.obvivan.agent.compose.chat2.api

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyResp
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.main.data.AppMsgReadReq
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatScreenApiPresenter {
        /**
         * Marks the given query ids as read with a JSON POST and never throws to the caller: a
         * non-success status or any exception becomes a response built from a message and the
         * current time in milliseconds, while a success status returns the parsed body after
         * account handling.
         */
        suspend fun sendTaskRemindRead(resultList: List<String>): AgentBaseResponse<AgentDummyResp> {
            val req = AppMsgReadReq(
                queryIds = resultList
            )
            // The base URL is read once, before switching threads, so the request uses the value
            // current at call time.
            val baseUrl = AgentEnvConfig.baseUrl
            // With these empty headers and parameters, the later appendAll steps add nothing and
            // the request carries only the URL, method and JSON body.
            val extraHeaders = StringValues.Empty
            val extraParams = Parameters.Empty
            val method = HttpMethod.Post
            // The network call runs on the IO dispatcher, so callers may suspend on it from any
            // dispatcher.
            return withContext(Dispatchers.IO) {
                // runCatching routes any throwable from building, sending or parsing into the
                // getOrElse fallback below.
                runCatching {
                    val client = AgentNet.getClient()
                    val builder = HttpRequestBuilder()
                    builder.url("$baseUrl/agentapi/v1/query/result-read")
                    builder.method = method
                    builder.headers {
                        if (!extraHeaders.isEmpty()) {
                            appendAll(extraHeaders)
                        }
                    }
                    builder.url {
                        parameters.appendAll(extraParams)
                    }
                    builder.contentType(ContentType.Application.Json)
                    builder.setBody(req)
                    // The request is actually sent here, so connection failures surface at this
                    // step.
                    val httpResponse = HttpStatement(builder, client).execute()
                    if (!httpResponse.status.isSuccess()) {
                        // HTTP failure: report the status description without inspecting the body
                        return@runCatching AgentBaseResponse<AgentDummyResp>(
                            httpResponse.status.description ?: "Unresolved network error",
                            System.currentTimeMillis()
                        )
                    }
                    // The body is parsed only after a success status; a body that fails to parse
                    // throws and ends in the fallback.
                    val response = httpResponse.call.body<AgentBaseResponse<AgentDummyResp>>()
                    val msg = response.message
                    // Business codes that need account handling
                    when (response.code) {
                        // The account is logged out first and then the token refresh is tracked;
                        // the response is still returned to the caller afterwards.
                        400000 -> {
                            AgentAccount.logout()
                            AgentNetTracker.trackTokenRefresh()
                        }
                        // The server message is passed on to the handler, and any code not listed
                        // goes through unchanged.
                        410004 -> AppAccount.handleError410004(msg)
                        410005 -> AppAccount.handleError410005(msg)
                    }
                    response
                }.getOrElse { e ->
                    e.printStackTrace()
                    VLOG.e("AgentNet", "catch error: " + e.message, true)
                    // This uses the same text as the HTTP branch when the status has no
                    // description.
                    AgentBaseResponse<AgentDummyResp>("Unresolved network error", System.currentTimeMillis())
                }
            }
        }
}
