/*
 * Sends two invite requests as JSON POSTs through the shared AgentNet client on the IO dispatcher,
 * and turns failures into an AgentBaseResponse instead of throwing. Both methods take the same
 * path: build the URL from AgentEnvConfig.baseUrl, send the serialized request, and decode the
 * body on a 2xx status. Selected business codes then trigger calls into AgentAccount,
 * AgentNetTracker or AppAccount before the decoded response is returned unchanged. Non-2xx
 * statuses and thrown errors become locally built responses. No state is kept between calls, so
 * the methods can be called in any order.
 */
package com.obvivan.agent.compose.invite.api

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.invite.data.BindInviteCodeReq
import com.obvivan.agent.compose.invite.data.BindInviteCodeRespData
import com.obvivan.agent.compose.invite.data.InvitePowerReq
import com.obvivan.agent.compose.invite.data.InvitePowerRespData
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

/**
 * 邀请码 API 表现层
 * 处理邀请码相关的网络请求
 */
class InviteCodeApiPresenter {

    /**
     * 绑定邀请码请求
     * POST /userapi/v1/bind-inviter
     *
     * @param req 绑定邀请码请求参数
     * @return 绑定结果
     */
    suspend fun bindInviteCode(req: BindInviteCodeReq): AgentBaseResponse<BindInviteCodeRespData> {
        // Read on each call, so a change to AgentEnvConfig.baseUrl applies to the next request.
        val baseUrl = AgentEnvConfig.baseUrl
        val requestMethod = HttpMethod.Post
        // Starts empty and nothing adds to it, so the isEmpty check inside headers below skips
        // appendAll.
        val extraHeaders = StringValuesImpl()
        val extraParameters = Parameters.Empty
        // Sending and body decoding run on Dispatchers.IO, and the caller resumes on its own
        // context with the result.
        return withContext(Dispatchers.IO) {
            // Any Throwable from sending, decoding or the account callbacks lands in the catch
            // below and becomes a failure response.
            try {
                AgentNet.getClient()
                    .request("$baseUrl/userapi/v1/bind-inviter") {
                        method = requestMethod
                        headers {
                            if (!extraHeaders.isEmpty()) {
                                appendAll(extraHeaders)
                            }
                        }
                        // Appends no query parameters because extraParameters is Parameters.Empty.
                        url { parameters.appendAll(extraParameters) }
                        contentType(ContentType.Application.Json)
                        setBody(req)
                    }.let { resp ->
                        if (resp.status.isSuccess()) {
                            // On a 2xx status the decoded body is returned as is, since apply only
                            // runs the side effects below; callers still see its code and message.
                            resp.body<AgentBaseResponse<BindInviteCodeRespData>>().apply {
                                // 按业务错误码处理账号状态
                                when (this.code) {
                                    // Code 400000 logs the account out and then records a
                                    // token-refresh event, and the response is still returned to
                                    // the caller.
                                    400000 -> {
                                        AgentAccount.logout()
                                        AgentNetTracker.trackTokenRefresh()
                                    }
                                    // 410004 and 410005 pass the server's message to AppAccount to
                                    // show an appeal or suspension notice. Any other code triggers
                                    // nothing.
                                    410004 -> {
                                        AppAccount.showAccountAppeal(this.message)
                                    }
                                    410005 -> {
                                        AppAccount.showAccountSuspension(this.message)
                                    }
                                }
                            }
                        } else {
                            // For a non-2xx status the body is never read. The response is built
                            // from the status description, or a fixed text if that is null, plus
                            // the current time in milliseconds.
                            AgentBaseResponse(
                                resp.status.description ?: "Unresolved network error",
                                System.currentTimeMillis()
                            )
                        }
                    }
            } catch (e: Throwable) {
                // Prints the stack trace and logs through VLOG. It then returns the same fixed
                // text used for a missing status description, so callers cannot tell these two
                // failures apart by message.
                e.printStackTrace()
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
            }
        }
    }

    /**
     * 邀请权益请求
     * POST /userapi/v1/user-power
     *
     * @param req 邀请权益请求参数
     * @return 权益数据
     */
    suspend fun invitePower(req: InvitePowerReq): AgentBaseResponse<InvitePowerRespData> {
        // Follows the same flow as bindInviteCode and differs only in the path and in the request
        // and data types.
        val baseUrl = AgentEnvConfig.baseUrl
        val requestMethod = HttpMethod.Post
        val extraHeaders = StringValuesImpl()
        val extraParameters = Parameters.Empty
        return withContext(Dispatchers.IO) {
            try {
                AgentNet.getClient()
                    .request("$baseUrl/userapi/v1/user-power") {
                        method = requestMethod
                        headers {
                            if (!extraHeaders.isEmpty()) {
                                appendAll(extraHeaders)
                            }
                        }
                        url { parameters.appendAll(extraParameters) }
                        contentType(ContentType.Application.Json)
                        setBody(req)
                    }.let { resp ->
                        if (resp.status.isSuccess()) {
                            // Handles the same business codes as bindInviteCode, so a change to
                            // that set of codes must be made in both methods.
                            resp.body<AgentBaseResponse<InvitePowerRespData>>().apply {
                                // 按业务错误码处理账号状态
                                when (this.code) {
                                    400000 -> {
                                        AgentAccount.logout()
                                        AgentNetTracker.trackTokenRefresh()
                                    }
                                    410004 -> {
                                        AppAccount.showAccountAppeal(this.message)
                                    }
                                    410005 -> {
                                        AppAccount.showAccountSuspension(this.message)
                                    }
                                }
                            }
                        } else {
                            AgentBaseResponse(
                                resp.status.description ?: "Unresolved network error",
                                System.currentTimeMillis()
                            )
                        }
                    }
            } catch (e: Throwable) {
                e.printStackTrace()
                VLOG.e("AgentNet", "catch error: " + e.message, true)
                // Every caught error ends here with the fixed message and the current time.
                AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
            }
        }
    }

    /**
     * Empty companion object with no members.
     */
    companion object
}
