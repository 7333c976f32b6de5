/*
 * Fetches recommended task strings for a query by posting it as JSON to the recommend-list
 * endpoint under the configured base URL. The request runs on the IO dispatcher. A non-success
 * HTTP status or a thrown exception is turned into a locally built AgentBaseResponse holding a
 * message and the current time, and some server codes trigger account handling first. Callers only
 * get a plain list, which is empty when the response is not successful or has no data.
 */
package com.obvivan.agent.compose.chat2.api

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.data.ChatRecommendListRequest
import com.obvivan.agent.compose.chat2.data.ChatRecommendListRespData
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

class ChatRecommendApiPresenter {

    /**
     * 推荐任务
     */
    suspend fun getRecommendTasks2(query: String): List<String> {
        val reqEntity = ChatRecommendListRequest(query)
        val urlString = AgentEnvConfig.baseUrl
        // Both header and parameter sets are empty, so the header block and the parameter append
        // below add nothing.
        val headerValues = StringValues.Empty
        val params = Parameters.Empty
        val method = HttpMethod.Post
        val response = withContext(Dispatchers.IO) {
            runCatching {
                val client = AgentNet.getClient()
                val builder = HttpRequestBuilder()
                builder.url(urlString + "/agentapi/v1/autoglm/recommend-list")
                builder.method = method
                builder.headers {
                    if (!headerValues.isEmpty()) {
                        appendAll(headerValues)
                    }
                }
                builder.url { parameters.appendAll(params) }
                builder.contentType(ContentType.Application.Json)
                builder.setBody(reqEntity)
                val httpResponse = HttpStatement(builder, client).execute()
                if (!httpResponse.status.isSuccess()) {
                    // Returns from the withContext block, so the body is never parsed for a failed
                    // status.
                    return@withContext AgentBaseResponse<ChatRecommendListRespData>(
                        httpResponse.status.description ?: "Unresolved network error",
                        System.currentTimeMillis()
                    )
                }
                val result = httpResponse.body<AgentBaseResponse<ChatRecommendListRespData>>()
                val message = result.message
                // Account-level error codes returned by the server
                when (result.code) {
                    // The account is logged out and a token-refresh event is tracked, but the
                    // parsed result is still returned unchanged.
                    400000 -> {
                        AgentAccount.logout()
                        AgentNetTracker.trackTokenRefresh()
                    }
                    410004 -> AppAccount.handleError410004(message)
                    410005 -> AppAccount.handleError410005(message)
                }
                // Since runCatching is inline, this exits withContext directly, so the fallback at
                // the end is reached only after an exception.
                return@withContext result
            }.exceptionOrNull()?.let { e ->
                e.printStackTrace()
                VLOG.log("AgentNet", "catch error: " + e.message, true)
            }
            AgentBaseResponse<ChatRecommendListRespData>("Unresolved network error", System.currentTimeMillis())
        }
        VLOG.log("ChatRecommendApiPresenter", "getRecommendTasks()-->$response", true)
        if (response.isSuccess()) {
            // A successful response with null data falls through to the empty list, the same as a
            // failure.
            val data = response.data
            if (data != null) {
                return data.recommendList
            }
        }
        return emptyList()
    }

    companion object
}
