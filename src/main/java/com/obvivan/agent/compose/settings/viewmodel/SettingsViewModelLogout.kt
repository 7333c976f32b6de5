/*
 * Sends a logout request and routes its decoded result. The request sends req as a JSON body to
 * the logout path under baseUrl, using the given method, and SetProfileHeaders and
 * SetProfileParameters apply the headers and URL parameters. Before the caller's onResult runs,
 * three response codes trigger account actions: a forced logout with token-refresh tracking, an
 * appeal prompt or a suspension prompt. Any thrown error is logged, shown as a toast and tracked
 * as a failed logout.
 */
package com.obvivan.agent.compose.settings.viewmodel

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.account.data.LogoutOrLogoffReq
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.settings.model.LogoutRespData
import com.obvivan.agent.compose.settings.tracker.AgentSettingsTracker
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.StringValuesImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun logoutPost(
    baseUrl: String,
    httpMethod: HttpMethod,
    req: LogoutOrLogoffReq,
    headerValues: StringValuesImpl,
    urlParameters: Parameters,
    onResult: suspend CoroutineScope.(HttpResponse, AgentBaseResponse<LogoutRespData>) -> Unit
) {
    try {
        val client = AgentNet.client
        val response = client.request(baseUrl + "/userapi/v1/user/logout") {
            method = httpMethod
            headers(SetProfileHeaders(headerValues))
            url(SetProfileParameters(urlParameters))
            contentType(ContentType.Application.Json)
            setBody(req)
        }
        // Decoding can throw. In that case control goes to the catch block and onResult is not
        // called.
        val resp = response.body<AgentBaseResponse<LogoutRespData>>()
        val message = resp.message
        // Account-level response codes are handled before the result is delivered
        when (resp.code) {
            400000 -> {
                AgentAccount.logout()
                AgentNetTracker.trackTokenRefresh()
            }

            410004 -> {
                AppAccount.showAccountAppeal(message)
            }

            410005 -> {
                AppAccount.showAccountSuspension(message)
            }
        }
        // onResult runs on the main dispatcher for every decoded response, including responses
        // whose code matched one of the account cases above.
        withContext(Dispatchers.Main) {
            onResult(response, resp)
        }
    } catch (ex: Throwable) {
        ex.printStackTrace()
        VLOG.e("AgentNet", "catch error: " + ex.message, true)
        // A throwable without a message falls back to a fixed text, so the toast and the tracker
        // always receive a non-null string.
        val message = ex.message ?: "Unresolved network error"
        System.currentTimeMillis()
        ToastViewUtils.showToast(6, message)
        AgentSettingsTracker.trackLogout(false, message, "", -1)
    }
}
