/*
 * Fetches point data for the current account from three GET endpoints under
 * AgentEnvConfig.baseUrl: task status, a paged ledger of point details, and the wallet total. Each
 * companion function follows the same path. It builds query parameters, sends the request through
 * AgentNet's shared client on Dispatchers.IO, decodes an AgentBaseResponse on an HTTP success
 * status, and runs account-level side effects for selected business codes before returning the
 * decoded response. Non-success statuses and any thrown error become a fresh AgentBaseResponse
 * holding only a message and the current time. Callers therefore never see an exception and must
 * inspect the response. No state is kept between calls.
 */
package com.obvivan.agent.compose.chat2.point.api

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.chat2.point.data.PointDetailsList
import com.obvivan.agent.compose.chat2.point.data.PointTaskList
import com.obvivan.agent.compose.chat2.point.data.PointTotalResp
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no instance state, and every call goes through the companion, so callers use
 * MinePointApiPresenter.getPointTasks() and the others without creating an instance.
 */
class MinePointApiPresenter {

    companion object {

        /**
         * Requests task status with no query parameters and no extra headers.
         */
        suspend fun getPointTasks(): AgentBaseResponse<PointTaskList> {
            // The parameters are empty, so the loop below appends nothing and the URL ends at
            // /tasks/status.
            val bodyParams = Parameters.Empty
            val baseUrl = AgentEnvConfig.baseUrl
            // Stays empty here, so the isEmpty check below skips appendAll and only the client's
            // own headers are sent.
            val extraHeaders = StringValues.Empty
            // The request and body decoding run on the IO dispatcher, while the caller still
            // suspends until a response object is ready.
            return withContext(Dispatchers.IO) {
                return@withContext try {
                    AgentNet.getClient().request {
                        this.method = HttpMethod.Get
                        url("$baseUrl/agent-assetmgr/api/v1/tasks/status")
                        headers {
                            if (!extraHeaders.isEmpty()) {
                                appendAll(extraHeaders)    // 批量添加外部传入的请求头
                            }
                        }
                        // Despite the name, these values go into the URL query string, not a
                        // request body, and a key with two values produces two query entries.
                        bodyParams.forEach { k, v ->
                            v.forEach {
                                url.parameters.append(k, it)
                            }
                        }
                    }.run {
                        // Only 2xx statuses are decoded, so business errors arrive inside a 2xx
                        // body as res.code rather than as an HTTP status.
                        if (status.isSuccess()) {
                            val res = call.body<AgentBaseResponse<PointTaskList>>()
                            val msg = res.message
                            // This branch only triggers side effects, and res is returned
                            // unchanged in every case. For example, code 410005 shows the
                            // suspension notice with the server message, and the caller still
                            // receives the response carrying code 410005.
                            when (res.code) {
                                400000 -> {
                                    // Logs the account out first, then records the event through
                                    // the network tracker.
                                    AgentAccount.logout()
                                    AgentNetTracker.trackTokenRefresh()
                                }

                                410004 -> {
                                    AppAccount.showAccountAppeal(msg)
                                }

                                410005 -> {
                                    AppAccount.showAccountSuspension(msg)
                                }

                                else -> Unit
                            }
                            res
                        } else {
                            // Fields other than message and time take whatever defaults
                            // AgentBaseResponse declares, so callers should not expect data here.
                            AgentBaseResponse(
                                message = status.description ?: "Unresolved network error",
                                time = System.currentTimeMillis()
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // The error goes both to standard error and to VLOG under the "AgentNet" tag.
                    e.printStackTrace()
                    VLOG.e("AgentNet", "catch error: " + e.message, true)
                    // Connection failures, timeouts and decode errors all collapse into the same
                    // generic message, so callers cannot tell the causes apart from the message
                    // alone.
                    AgentBaseResponse(
                        message = "Unresolved network error",
                        time = System.currentTimeMillis()
                    )
                }
            }
        }

        /**
         * Fetches one page of the point ledger with a fixed page size of 50, using the
         * caller-supplied cursor to choose the page.
         */
        suspend fun getPointDetails(
            cursor: String,
        ): AgentBaseResponse<PointDetailsList> {
            // With cursor "abc", the request becomes .../ledgers_std?limit=50&cursor=abc,
            // URL-encoded as needed.
            val bodyParams = ParametersBuilder().apply {
                append("limit", "50")
                append("cursor", cursor)
            }.build()
            val baseUrl = AgentEnvConfig.baseUrl
            val extraHeaders = StringValues.Empty
            return withContext(Dispatchers.IO) {
                return@withContext try {
                    AgentNet.getClient().request {
                        this.method = HttpMethod.Get
                        // The handling below matches getPointTasks except for the endpoint and the
                        // decoded type.
                        url("$baseUrl/agent-assetmgr/api/v1/ledgers_std")
                        headers {
                            if (!extraHeaders.isEmpty()) {
                                appendAll(extraHeaders)    // 批量添加外部传入的请求头
                            }
                        }
                        bodyParams.forEach { k, v ->
                            v.forEach {
                                url.parameters.append(k, it)
                            }
                        }
                    }.run {
                        if (status.isSuccess()) {
                            // A body that does not match PointDetailsList throws here and is
                            // caught below as a generic network error.
                            val res = call.body<AgentBaseResponse<PointDetailsList>>()
                            val msg = res.message
                            when (res.code) {
                                400000 -> {
                                    AgentAccount.logout()
                                    AgentNetTracker.trackTokenRefresh()
                                }

                                410004 -> {
                                    AppAccount.showAccountAppeal(msg)
                                }

                                410005 -> {
                                    AppAccount.showAccountSuspension(msg)
                                }

                                else -> Unit
                            }
                            res
                        } else {
                            AgentBaseResponse(
                                message = status.description ?: "Unresolved network error",
                                time = System.currentTimeMillis()
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // As in the other calls, the cause is logged and then replaced by a generic
                    // response.
                    e.printStackTrace()
                    VLOG.e("AgentNet", "catch error: " + e.message, true)
                    AgentBaseResponse(
                        message = "Unresolved network error",
                        time = System.currentTimeMillis()
                    )
                }
            }
        }

        /**
         * Fetches the wallet total with no query parameters and returns the same kind of wrapped
         * result as the other two calls.
         */
        suspend fun getTotalPoint(): AgentBaseResponse<PointTotalResp> {
            val baseUrl = AgentEnvConfig.baseUrl
            val bodyParams = Parameters.Empty
            val extraHeaders = StringValues.Empty
            return withContext(Dispatchers.IO) {
                return@withContext try {
                    AgentNet.getClient().request {
                        this.method = HttpMethod.Get
                        // Only the endpoint and the PointTotalResp payload type differ from
                        // getPointTasks.
                        url("$baseUrl/agent-assetmgr/api/v1/wallets_std")
                        headers {
                            if (!extraHeaders.isEmpty()) {
                                appendAll(extraHeaders)    // 批量添加外部传入的请求头
                            }
                        }
                        bodyParams.forEach { k, v ->
                            v.forEach {
                                url.parameters.append(k, it)
                            }
                        }
                    }.run {
                        if (status.isSuccess()) {
                            // The same business-code side effects apply to the wallet total as to
                            // the other two calls.
                            val res = call.body<AgentBaseResponse<PointTotalResp>>()
                            val msg = res.message
                            when (res.code) {
                                400000 -> {
                                    AgentAccount.logout()
                                    AgentNetTracker.trackTokenRefresh()
                                }

                                410004 -> {
                                    AppAccount.showAccountAppeal(msg)
                                }

                                410005 -> {
                                    AppAccount.showAccountSuspension(msg)
                                }

                                else -> Unit
                            }
                            res
                        } else {
                            AgentBaseResponse(
                                message = status.description ?: "Unresolved network error",
                                time = System.currentTimeMillis()
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Errors are logged and turned into a response with the same generic message,
                    // so this call also never throws to its caller.
                    e.printStackTrace()
                    VLOG.e("AgentNet", "catch error: " + e.message, true)
                    AgentBaseResponse(
                        message = "Unresolved network error",
                        time = System.currentTimeMillis()
                    )
                }
            }
        }
    }
}
