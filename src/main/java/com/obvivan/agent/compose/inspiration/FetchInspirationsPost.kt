/*
 * Sends one HTTP request to the inspiration config path under a given base URL and turns every
 * outcome into an AgentBaseResponse<InspirationResp>. Headers and query parameters are applied
 * through FetchInspirationsHeaders and FetchInspirationsQuery, and the JSON body is decoded.
 * Certain body codes trigger account actions, after which the body is returned unchanged.
 */
package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.inspiration.data.InspirationResp
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValuesImpl

/**
 * Requests the inspiration config and reacts to account-related response codes.
 * Any failure is logged and turned into a fallback response.
 */
internal suspend fun fetchInspirationsPost(
    baseUrl: String,
    method: HttpMethod,
    body: AgentDummyReq,
    headers: StringValuesImpl,
    query: Parameters
): AgentBaseResponse<InspirationResp> {
    // Wrapping the whole exchange makes failures in client setup, transport and decoding all end
    // in the catch block's fallback instead of reaching the caller.
    return try {
        val httpClient = AgentNet.getClient()
        val url: String = baseUrl + "/agentapi/v1/config/inspiration"
        val response: HttpResponse = httpClient.request {
            url(url)
            this.method = method
            // FetchInspirationsHeaders appends nothing when the given values are empty and appends
            // every entry otherwise.
            headers(FetchInspirationsHeaders(headers))
            // The same URLBuilder is passed as both arguments. Only the first is used, to append
            // every query parameter to the URL set just above.
            url { FetchInspirationsQuery(query).invoke(this, this) }
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // A non-2xx status returns early with the status description as the message, so the body
        // codes and account handling below are never reached.
        if (!response.status.isSuccess()) {
            return AgentBaseResponse(
                message = response.status.description ?: "Unresolved network error",
                time = System.currentTimeMillis()
            )
        }
        val resultJson = response.body<AgentBaseResponse<InspirationResp>>()
        // Any other code causes no side effect. In every case the decoded body is still returned
        // to the caller.
        when (resultJson.code) {
            // 400000 logs the account out and records a token-refresh event.
            400000 -> {
                AgentAccount.logout()
                AgentNetTracker.trackTokenRefresh()
            }
            410004 -> {
                AppAccount.showAccountAppeal(resultJson.message)
            }
            410005 -> {
                AppAccount.showAccountSuspension(resultJson.message)
            }
        }
        return resultJson
    } catch (e: Throwable) {
        e.printStackTrace()
        VLOG.e("AgentNet", "catch error: ${e.message}", show = true)
        // The fallback carries only a message and the current time, like the non-success branch.
        AgentBaseResponse(
            message = "Unresolved network error",
            time = System.currentTimeMillis()
        )
    }
}
