/*
 * Sends the set-profile request and routes its answer. It builds a JSON request to baseUrl plus
 * the set-profile path, with the given headers and query parameters, and decodes the body as
 * AgentBaseResponse<UserInfo>. It reacts to three result codes through account-level calls, then
 * switches to the main dispatcher and hands everything to SettingsViewModel.setProfileResult. Any
 * throwable along the way ends in a toast and clears the view model's loading flag instead.
 */
package com.obvivan.agent.compose.settings.viewmodel

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.account.data.SetUserProfileReq
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.StringValuesImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.setProfileAgentPostAsync(
    baseUrl: String,
    method: HttpMethod,
    request: SetUserProfileReq,
    headers: StringValuesImpl = StringValuesImpl(),
    parameters: Parameters = Parameters.Empty,
    self: SettingsViewModel,
    name: String?,
    gender: Int
) {
    try {
        val httpClient = AgentNet.client
        // The path is joined by plain concatenation, so a baseUrl that ends in a slash yields a
        // double slash before userapi.
        val finalUrl = baseUrl + "/userapi/v1/user/set-profile"
        val response = httpClient.request {
            url(finalUrl)
            this.method = method
            headers {
                appendAll(headers)
            }
            url {
                it.parameters.appendAll(parameters)
            }
            contentType(ContentType.Application.Json)
            setBody(request)
        }

        // A body that does not decode as this type throws, and the catch below handles it.
        val result: AgentBaseResponse<UserInfo> = response.body()

        val message = result.message

        // 按业务错误码处理账号状态
        when (result.code) {
            // Code 400000 logs the account out and records a token-refresh event. The result still
            // goes on to setProfileResult afterwards.
            400000 -> {
                AgentAccount.logout()
                AgentNetTracker.trackTokenRefresh()
            }

            // Codes 410004 and 410005 each pass the server message to a different AppAccount
            // prompt. Any other code skips this block.
            410004 -> {
                AppAccount.showAccountAppeal(message)
            }

            410005 -> {
                AppAccount.showAccountSuspension(message)
            }
        }

        withContext(Dispatchers.Main) {
            self.setProfileResult(
                response, result,
                self = self,
                name = name,
                gender = gender
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        VLOG.e("AgentNet", "catch error: " + e.message, true)
        // 请求失败：提示错误并结束加载状态
        val errorMessage = e.message ?: "Unresolved network error"
        ToastViewUtils.showToast(6, errorMessage)
        // On this path setProfileResult is never reached, so loading is cleared here directly.
        self.intent.isLoading.value = false
    }
}
