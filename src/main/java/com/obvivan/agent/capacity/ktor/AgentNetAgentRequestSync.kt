/*
 * Sends a POST through the shared AgentNet client on the IO dispatcher and turns every outcome
 * into an AgentBaseResponse. A non-2xx status or any thrown error gives a fallback built from a
 * message and the current time. A 2xx body is decoded, its business code may trigger account
 * actions, and it is then returned unchanged.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求接口：调用 Agent 接口方法实现同步请求
 */
suspend inline fun <reified R : AgentBaseRespData> agentRequestSync(): AgentBaseResponse<R> =
    withContext(Dispatchers.IO) {
        // 发起POST请求
        try {
            val call = AgentNet.client.post {
                headers {
                    TODO()
                }
                url {
                    TODO()
                }
            }
            if (!call.status.isSuccess()) { // 状态码不在 2XX 范围
                // 处理非成功状态，返回默认响应
                AgentBaseResponse<R>(
                    call.status.description ?: "Unresolved network error",
                    System.currentTimeMillis()
                )
            } else {
                // Decoding runs only for 2xx responses, and a body that fails to parse throws into
                // the catch below.
                val respBody = call.body<AgentBaseResponse<R>>()

                // 检查响应状态码和业务状态码
                val message = respBody.message
                val code = respBody.code
                // Business codes are checked only here, on 2xx responses: 400000 logs out and
                // records a token refresh, 410004 and 410005 show the appeal and suspension
                // screens with the server message, and any other code does nothing.
                when (code) {
                    400000 -> { // 授权不通过
                        AgentAccount.logout()
                        AgentNetTracker.trackTokenRefresh()
                    }

                    410004 -> { //	账号申诉中
                        AppAccount.showAccountAppeal(message)
                    }

                    410005 -> { //	账号封禁
                        AppAccount.showAccountSuspension(message)
                    }
                }

                respBody
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            VLOG.e("AgentNet", "catch error: " + e.message, true)
            AgentBaseResponse<R>(
                "Unresolved network error",
                System.currentTimeMillis()
            )
        }
    }
