/*
 * Sends the token-refresh request through AgentNet.secondClient and turns every outcome into an
 * AgentBaseResponse<TokenRefreshResp>. The caller supplies the base URL, method, headers, query
 * parameters and JSON body. Errors are not rethrown: a failed status or a thrown error each become
 * a fallback response stamped with the current time.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.account.data.TokenRefreshReq
import com.obvivan.agent.capacity.account.data.TokenRefreshResp
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValuesImpl

internal suspend inline fun agentRequestSync(
    baseUrl: String,
    requestMethod: HttpMethod,
    templateRequestBody: TokenRefreshReq,
    headers: StringValuesImpl,
    parameters: Parameters,
): AgentBaseResponse<TokenRefreshResp> = try {
    AgentNet.secondClient.request {
        url("${baseUrl}/userapi/v1/refresh")
        method = requestMethod
        headers(RefreshTokenHeadersBlock(headers))
        // Runs after the base URL is set, so the query parameters are appended to that address.
        url(RefreshTokenUrlBlock(parameters))
        // 设置请求内容类型为 application/json
        contentType(ContentType.Application.Json)
        setBody(templateRequestBody)
    }.run {
        // A non-2xx status skips body parsing and builds a response from the status description
        // and the current time in milliseconds.
        if (status.isSuccess()) {
            // apply returns the parsed body unchanged, so the when only adds side effects; for
            // example, code 400000 logs out and records a tracker event, yet the caller still gets
            // that response, and any unlisted code passes through untouched.
            this.body<AgentBaseResponse<TokenRefreshResp>>().apply {
                when (code) {
                    // token 过期，退出登录
                    400000
                        -> {
                        AgentAccount.logout()
                        AgentNetTracker.trackTokenRefresh()
                    }
                    // 申诉
                    410004
                        -> AppAccount.showAccountAppeal(message)
                    // 封禁
                    410005
                        -> AppAccount.showAccountSuspension(message)
                }

            }
        } else {
            // 处理错误响应
            AgentBaseResponse(
                status.description ?: "Unresolved network error",
                System.currentTimeMillis()
            )
        }


    }
} catch (e: Throwable) {
    // A body that fails to parse, or an exception raised inside the account calls, also ends here
    // and becomes the generic error response.
    e.printStackTrace()
    VLOG.e("AgentNet", "catch error: " + e.message, true)
    AgentBaseResponse(
        "Unresolved network error",
        System.currentTimeMillis()
    )
}
