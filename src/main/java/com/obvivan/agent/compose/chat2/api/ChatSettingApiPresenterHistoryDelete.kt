/*
 * Sends a history-delete request and hands the decoded reply to callbacks. requestHistoryDelete
 * starts work on the IO dispatcher in the caller's scope and passes fixed arguments to the private
 * postHistoryDelete. That function sends the request through the shared AgentNet client, decodes
 * the body, reacts to certain account codes, then calls exactly one callback on the main
 * dispatcher. Any throwable raised while sending or decoding becomes a failure response rather
 * than propagating.
 */
package com.obvivan.agent.compose.chat2.api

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
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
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

/**
 * Makes one request to the fixed delete path appended to baseUrl; the caller supplies the method,
 * body, headers and query parameters.
 */
private suspend fun postHistoryDelete(
    baseUrl: String,
    method: HttpMethod,
    req: AgentDummyReq,
    headerValues: StringValues,
    params: Parameters,
    onSuccess: (AgentBaseResponse<AgentDummyResp>) -> Unit,
    onFailure: (AgentBaseResponse<AgentDummyResp>) -> Unit
) {
    // Because the decode sits inside this try, a body that cannot be read as AgentBaseResponse
    // also ends in onFailure.
    try {
        AgentNet.getClient().request {
            url(baseUrl + "/agentapi/v1/autoglm/history/delete")
            this.method = method

            headers { if (!headerValues.isEmpty()) appendAll(headerValues) }
            url.parameters.appendAll(params)
            contentType(ContentType.Application.Json)
            setBody(req)
        }.let { httpResponse: HttpResponse ->

            val response = httpResponse.body<AgentBaseResponse<AgentDummyResp>>()

            // The account codes are checked before any callback, so logout or the appeal or
            // suspension prompt happens whatever the HTTP status is.
            val code = response.code
            val msg = response.message
            // Account-related status codes returned by the server
            if (code == 400000) {
                AgentAccount.logout()
                AgentNetTracker.trackTokenRefresh()
            } else if (code == 410004) {
                AppAccount.showAccountAppeal(msg)
            } else if (code == 410005) {
                AppAccount.showAccountSuspension(msg)
            }

            withContext(Dispatchers.Main) {
                // The callback is chosen by HTTP status alone, not by the body code: a 2xx reply
                // carrying 410005 shows the suspension prompt and still calls onSuccess.
                if (httpResponse.status.isSuccess())
                    onSuccess.invoke(response)
                else
                    onFailure.invoke(response)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        VLOG.e("AgentNet", "catch error: " + e.message, true)
        // As in the branch above, this callback runs on the main dispatcher. The response is
        // built from the exception message, or fixed text when it is null, plus the current
        // millis.
        withContext(Dispatchers.Main) {
            onFailure.invoke(AgentBaseResponse(e.message?:"Unresolved network error", System.currentTimeMillis()))
        }
    }

}

/**
 * 清除历史记录：在 [scope] 中以 POST 发起删除请求，结果分别交给 [onSuccess] 与 [onFailure]。
 */
fun ChatSettingApiPresenter.requestHistoryDelete(
    scope: CoroutineScope,
    onSuccess: (AgentBaseResponse<AgentDummyResp>) -> Unit,
    onFailure: (AgentBaseResponse<AgentDummyResp>) -> Unit
) {
    // The call returns at once, and results arrive only through the callbacks; cancelling the
    // scope can stop either callback from running.
    scope.launch(Dispatchers.IO) {
        // Every call sends an empty AgentDummyReq with no extra headers or query parameters, so
        // requests differ only by AgentEnvConfig.baseUrl.
        postHistoryDelete(AgentEnvConfig.baseUrl, HttpMethod.Post, AgentDummyReq(), StringValues.Empty, Parameters.Empty, onSuccess, onFailure)
    }
}
