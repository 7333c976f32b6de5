/*
 * Sends an appeal request for a banned account as a JSON POST on an IO coroutine, then reports the
 * result to one of two callbacks on the main dispatcher. Before either callback runs, certain
 * response codes trigger account-level side effects. Any error thrown on the way, including a body
 * that fails to parse, is logged and turned into an error response for onError. The caller
 * supplies the scope, so the request lives as long as that scope does.
 */
package com.obvivan.agent.compose.suspension.api

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.capacity.ktor.AgentDummyResp
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppealApiPresenter {

    fun requestBannedAppeal(
        scope: CoroutineScope,
        onSuccess: (AgentBaseResponse<AgentDummyResp>) -> Unit,
        onError: (AgentBaseResponse<AgentDummyResp>) -> Unit
    ) {
        // The base URL is read when this method is called, before the coroutine starts, so a later
        // config change does not affect this request.
        val baseUrl = AgentEnvConfig.baseUrl
        // Both extra headers and extra query parameters are empty, so the appendAll calls below
        // add nothing.
        val extraHeaders = StringValues.Empty
        val extraParams = Parameters.Empty
        val method = HttpMethod.Post
        val body = AgentDummyReq()
        scope.launch(Dispatchers.IO) {
            try {
                val path = "/userapi/v1/user/banned-appeal"
                val response = AgentNet.getClient().request(baseUrl + path) {
                    this.method = method
                    headers {
                        if (!extraHeaders.isEmpty()) appendAll(extraHeaders)
                    }
                    url {
                        parameters.appendAll(extraParams)
                    }
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                val respBody = response.body<AgentBaseResponse<AgentDummyResp>>()
                val message = respBody.message
                // These side effects run whatever the HTTP status is, and any code not listed here
                // causes none.
                when (respBody.code) {
                    //鉴权失败->强制注销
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
                // The callback is chosen by HTTP status alone, so a 200 response carrying code
                // 410005 shows the suspension and still reaches onSuccess.
                withContext(Dispatchers.Main) {
                    if (response.status.isSuccess()) onSuccess(respBody)
                    else onError(respBody)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                withContext(Dispatchers.Main) {
                    // Uses a fixed message when the exception has none, and passes the current
                    // time in milliseconds.
                    onError(AgentBaseResponse(e.message ?: "Unresolved network error", System.currentTimeMillis()))
                }
            }
        }
    }
}
