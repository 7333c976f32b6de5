/*
 * Fetches the notice list by POSTing an empty JSON request to the message list endpoint on the IO
 * dispatcher. It returns the list held in the response data. Non-success HTTP statuses and errors
 * thrown while building, sending or decoding become a fallback response instead of an exception.
 * Before a decoded response is returned, certain server codes trigger account handling.
 */
package com.obvivan.agent.compose.notice.api

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.notice.data.NoticeDataInfo
import com.obvivan.agent.compose.notice.data.NoticeDataListInfo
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

class NoticeApiPresenter {

    suspend fun fetchNoticeList(): List<NoticeDataInfo> {
        val baseUrl = AgentEnvConfig.baseUrl
        val params = Parameters.Empty
        val headers = StringValues.Empty
        val method = HttpMethod.Post
        val req = AgentDummyReq()
        val result = withContext(Dispatchers.IO) {
            try {
                val client = AgentNet.client
                val builder = HttpRequestBuilder()
                builder.url(baseUrl + "/agentapi/v1/message/list")
                builder.method = method
                builder.headers {
                    // Both headers and params are empty here, so nothing is appended to the
                    // request.
                    if (!headers.isEmpty()) {
                        appendAll(headers)
                    }
                }
                builder.url { parameters.appendAll(params) }
                builder.contentType(ContentType.Application.Json)
                builder.setBody(req)
                val httpResponse = HttpStatement(builder, client).execute()
                if (!httpResponse.status.isSuccess()) {
                    // The labeled return ends the withContext block early with a fallback
                    // response, skipping body decoding and the account-code dispatch.
                    return@withContext AgentBaseResponse<NoticeDataListInfo>(
                        httpResponse.status.description ?: "Unresolved network error",
                        System.currentTimeMillis()
                    )
                }
                val response = httpResponse.call.body<AgentBaseResponse<NoticeDataListInfo>>()
                // Account-related server codes are dispatched to the account handlers
                when (response.code) {
                    // Logout runs before the token refresh is tracked; any other code passes
                    // through untouched.
                    400000 -> {
                        AgentAccount.logout()
                        AgentNetTracker.trackTokenRefresh()
                    }
                    410004 -> AppAccount.showAccountAppeal(response.message)
                    410005 -> AppAccount.showAccountSuspension(response.message)
                }
                response
            } catch (e: Throwable) {
                e.printStackTrace()
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                AgentBaseResponse<NoticeDataListInfo>("Unresolved network error", System.currentTimeMillis())
            }
        }
        // A response with null data or a null list, such as the fallback ones, yields emptyList().
        return result.data?.list ?: emptyList()
    }

}
