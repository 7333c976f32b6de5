/*
 * Fetches the chat welcome data with one HTTP request and returns an AgentBaseResponse instead of
 * throwing. The caller supplies the base URL, method, headers, query parameters and JSON body. A
 * non-2xx status or any thrown error becomes a fallback response stamped with the current time. A
 * parsed response may first trigger account side effects by its code, and is then returned
 * unchanged.
 */
package com.obvivan.agent.compose.main.repo

import android.util.Log
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.main.data.ChatWelcomeResp
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValuesImpl

class ChatWelcomePresenter {

    companion object {
    }

    suspend fun fetchChatWelcome(
        baseUrl: String,
        method: HttpMethod,
        body: AgentDummyReq,
        headerValues: StringValuesImpl,
        parameters: Parameters
    ): AgentBaseResponse<ChatWelcomeResp> =
        try {
            val client = AgentNet.getClient()
            val response =
                client.request("$baseUrl/agentapi/v1/autoglm/chat/welcome") {
                    this.method = method
                    // appendAll runs only when headerValues has entries, so an empty set adds no
                    // headers.
                    headers { if (!headerValues.isEmpty()) appendAll(headerValues) }
                    url.parameters.appendAll(parameters)
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            // Non-2xx status: answer with the status description instead of parsing the body
            if (!response.status.isSuccess()) {
                // A 404, for example, returns its status description with the current time, and
                // the body is never read.
                AgentBaseResponse(
                    response.status.description ?: "Unresolved network error",
                    System.currentTimeMillis()
                )
            } else {
                // A body that fails to deserialize throws here and ends in the catch fallback.
                val result: AgentBaseResponse<ChatWelcomeResp> = response.body()
                with(result) {
                    // Code 400000 logs the account out and tracks a token refresh; codes other
                    // than 410004 and 410005 pass through with no side effect.
                    if (code == 400000) {
                        AgentAccount.logout()
                        // 发送事件上报，需要收重新登录
                        AgentNetTracker.trackTokenRefresh()
                    } else if (code == 410004) {
                        AppAccount.showAccountAppeal(this.message)
                    } else if (code == 410005) {
                        AppAccount.showAccountSuspension(this.message)
                    }
                }
                result
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.i("AgentNet", "catch error: ${e.message}")
            // Every Throwable lands here, so callers get this fallback message rather than an
            // exception.
            AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
        }

}
