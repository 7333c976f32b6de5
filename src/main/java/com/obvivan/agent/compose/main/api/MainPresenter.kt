/*
 * Performs three suspend HTTP calls through the shared AgentNet client on the IO dispatcher and
 * turns each outcome into an AgentBaseResponse instead of letting it throw. Each method joins
 * baseUrl with a fixed path and applies headers and query parameters, both empty here. getConfList
 * and hasNewNotice also send a JSON body. A non-2xx status returns a response built from the
 * status description and the current time. A 2xx body is decoded, and its code may log the agent
 * out or show an appeal or suspension notice before it is returned. Caught errors are logged and
 * end in a generic error response.
 */
package com.obvivan.agent.compose.main.api

import android.util.Log
import com.obvivan.agent.bean.AppUpdateInfo
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.main.data.RequestConfRespData
import com.obvivan.agent.compose.notice.data.NoticeDataInfo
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainPresenter {

    /**
     * Sends a GET with no body by default and decodes AppUpdateInfo from the response.
     */
    suspend fun checkAppUpdate(
        baseUrl: String,
        method: HttpMethod = HttpMethod.Get,
    ): AgentBaseResponse<AppUpdateInfo> = withContext(Dispatchers.IO) {
        // These headers are empty, so the isEmpty guard below skips appendAll and only the
        // client's own defaults are sent.
        val requestHeaders = StringValuesImpl()
        val requestParams = Parameters.Empty
        runCatching {
            val response = AgentNet.getClient().request(baseUrl + "/agentapi/v1/config/auto-update") {
                this.method = method
                headers {
                    if (!requestHeaders.isEmpty()) {
                        appendAll(requestHeaders)
                    }
                }
                url { parameters.appendAll(requestParams) }
            }
            // return@withContext leaves the whole block at once, so a failed status skips both the
            // error logging and the fallback at the end.
            if (!response.status.isSuccess()) {
                return@withContext AgentBaseResponse<AppUpdateInfo>(
                    response.status.description ?: "Unresolved network error",
                    System.currentTimeMillis()
                )
            }
            val result = response.body<AgentBaseResponse<AppUpdateInfo>>()
            // Only these three codes cause side effects. Any other code, success included, passes
            // through unchanged. For example, 400000 logs out the agent account and records a
            // token-refresh event, but the decoded result is still returned.
            when (result.code) {
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }
                // The server's message text is passed directly to the appeal and suspension
                // displays.
                410004 -> AppAccount.showAccountAppeal(result.message)
                410005 -> AppAccount.showAccountSuspension(result.message)
            }
            // Each normal path returns before this point, so exceptionOrNull below can only be
            // non-null when the request or decoding threw.
            return@withContext result
        }.exceptionOrNull()?.let {
            it.printStackTrace()
            Log.e("AgentNet", "catch error: " + it.message)
        }
        // This is reached only after a caught exception, because both the success and
        // failed-status paths have already returned.
        AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
    }

    /**
     * Follows the same flow as checkAppUpdate, but POSTs the body to the v2 conf-list path and
     * decodes RequestConfRespData.
     */
    suspend fun getConfList(
        baseUrl: String,
        body: AgentDummyReq,
        method: HttpMethod = HttpMethod.Post,
    ): AgentBaseResponse<RequestConfRespData> = withContext(Dispatchers.IO) {
        val requestHeaders = StringValuesImpl()
        val requestParams = Parameters.Empty
        runCatching {
            val response = AgentNet.getClient().request(baseUrl + "/agentapi/v2/home/conf-list") {
                this.method = method
                headers {
                    if (!requestHeaders.isEmpty()) {
                        appendAll(requestHeaders)
                    }
                }
                url { parameters.appendAll(requestParams) }
                // The JSON content type is set before setBody so that the client's content
                // negotiation can choose a JSON serializer for the request object.
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            if (!response.status.isSuccess()) {
                return@withContext AgentBaseResponse<RequestConfRespData>(
                    response.status.description ?: "Unresolved network error",
                    System.currentTimeMillis()
                )
            }
            // A 2xx response whose payload does not match RequestConfRespData throws here and ends
            // up in the generic fallback.
            val result = response.body<AgentBaseResponse<RequestConfRespData>>()
            when (result.code) {
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }
                410004 -> AppAccount.showAccountAppeal(result.message)
                410005 -> AppAccount.showAccountSuspension(result.message)
            }
            return@withContext result
        }.exceptionOrNull()?.let {
            it.printStackTrace()
            Log.e("AgentNet", "catch error: " + it.message)
        }
        AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
    }

    /**
     * Follows the same flow again, POSTing to the latest-message path and decoding NoticeDataInfo.
     */
    suspend fun hasNewNotice(
        baseUrl: String,
        body: AgentDummyReq,
        method: HttpMethod = HttpMethod.Post,
    ): AgentBaseResponse<NoticeDataInfo> = withContext(Dispatchers.IO) {
        val requestHeaders = StringValuesImpl()
        val requestParams = Parameters.Empty
        runCatching {
            val response = AgentNet.getClient().request(baseUrl + "/agentapi/v1/message/latest") {
                this.method = method
                headers {
                    if (!requestHeaders.isEmpty()) {
                        appendAll(requestHeaders)
                    }
                }
                url { parameters.appendAll(requestParams) }
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            if (!response.status.isSuccess()) {
                return@withContext AgentBaseResponse<NoticeDataInfo>(
                    response.status.description ?: "Unresolved network error",
                    System.currentTimeMillis()
                )
            }
            val result = response.body<AgentBaseResponse<NoticeDataInfo>>()
            // Checks the same account codes with the same side effects as the other two calls.
            when (result.code) {
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }
                410004 -> AppAccount.showAccountAppeal(result.message)
                410005 -> AppAccount.showAccountSuspension(result.message)
            }
            return@withContext result
        }.exceptionOrNull()?.let {
            it.printStackTrace()
            Log.e("AgentNet", "catch error: " + it.message)
        }
        // The fallback carries a fixed message plus a timestamp, so callers cannot tell a thrown
        // error apart from any other failure by its text alone.
        AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
    }

    companion object
}
