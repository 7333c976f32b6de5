/*
 * Sends a JSON request to the content-resource endpoint under the given base URL, using the
 * caller's method, headers and query parameters. Account-level response codes are handled first.
 * The outcome is then reported on the main dispatcher: the logoff-notice text goes to onNotice, a
 * failed business result to onBusinessError, and a non-2xx status to onHttpError. Any exception,
 * including one thrown by these callbacks, is logged and ends in onHttpError.
 */
package com.obvivan.agent.compose.settings.api

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.settings.SettingsEventHandler
import com.obvivan.agent.compose.settings.model.ContentResourceReq
import com.obvivan.agent.compose.settings.model.ContentResourceRespData
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 设置页接口请求
 */
class SettingsApiPresenter {

    companion object {
        // 注销须知
        private const val USER_WRITE_OFF_NOTICE = "user_write_off_notice"
    }

    suspend fun requestLogoffNotice(
        baseUrl: String,
        method: HttpMethod,
        request: ContentResourceReq,
        requestHeaders: StringValues,
        requestParameters: Parameters,
        onNotice: SettingsEventHandler,
        onBusinessError: () -> Unit,
        onHttpError: () -> Unit,
    ) {
        runCatching {
            val httpResponse = AgentNet.client.request {
                url(baseUrl + "/userapi/v1/user/content-resource")
                this.method = method
                headers {
                    if (!requestHeaders.isEmpty()) {
                        appendAll(requestHeaders)
                    }
                }
                url {
                    parameters.appendAll(requestParameters)
                }
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            // The body is decoded before the status is checked, so a non-2xx reply whose body
            // cannot be decoded into this type throws and reaches onHttpError through the catch
            // path.
            val response = httpResponse.body<AgentBaseResponse<ContentResourceRespData>>()
            // Account-level response codes are handled before the callbacks run
            when (response.code) {
                // These codes are checked whatever the HTTP status, on the caller's dispatcher
                // before the switch to Main; other codes fall through untouched.
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }
                410004 -> AppAccount.showAccountAppeal(response.message)
                410005 -> AppAccount.showAccountSuspension(response.message)
            }
            withContext(Dispatchers.Main) {
                if (httpResponse.status.isSuccess()) {
                    if (response.isSuccess()) {
                        // find keeps the first match, so resources [{key "a"}, {key
                        // USER_WRITE_OFF_NOTICE, content "X"}] give "X"; null data, null
                        // resources, no match or null content all give "".
                        val noticeText = response.data?.resources?.find { item ->
                            item.resourceKey == USER_WRITE_OFF_NOTICE
                        }?.content ?: ""
                        onNotice(noticeText)
                    } else {
                        onBusinessError()
                    }
                } else {
                    onHttpError()
                }
            }
        }.exceptionOrNull()?.let { e ->
            e.printStackTrace()
            VLOG.e("AgentNet", "catch error: " + e.message, true)
            // Unlike the branches above, this callback runs on the caller's dispatcher, not Main.
            onHttpError()
        }
    }

}
