/*
 * Sends the account logoff request to the write-off path under the given base URL, decodes the
 * reply as an AgentBaseResponse and acts on it. A few body codes trigger account actions first,
 * whatever the HTTP status: logout with token tracking, or the appeal or suspension prompt. Then,
 * on the main dispatcher, the HTTP status and body code decide between wiping local data and
 * logging out, or showing an error toast. Every outcome, including any thrown error, is reported
 * once through AgentSettingsTracker.trackLogoff.
 */
package com.obvivan.agent.compose.settings.viewmodel

import android.content.Context
import android.util.Log
import com.obvivan.agent.R
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.account.data.AgenLogoffResp
import com.obvivan.agent.capacity.account.data.LogoutOrLogoffReq
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.settings.tracker.AgentSettingsTracker
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.AppCacheUtils
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValuesImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsViewModel.logoffRequest(
    baseUrl: String,
    method: HttpMethod,
    req: LogoutOrLogoffReq,
    headerValues: StringValuesImpl,
    queryParams: Parameters,
) {
    try {
        val client = AgentNet.client
        val builder = HttpRequestBuilder().apply {
            url(baseUrl + "/userapi/v1/user/write-off")
            this.method = method
            headers {
                // Headers are copied only when there are any; the query parameters below are added
                // to the URL already set above.
                if (!headerValues.isEmpty()) {
                    appendAll(headerValues)
                }
            }
            url {
                parameters.appendAll(queryParams)
            }
            contentType(ContentType.Application.Json)
            setBody(req)
        }
        // The body is decoded whatever the status, so error replies still supply the message,
        // trace and code used below.
        val response = HttpStatement(builder, client).execute()
        val body = response.body<AgentBaseResponse<AgenLogoffResp>>()

        // Account-level error codes are handled before the result callback
        when (body.code) {
            // Codes not listed here, including 0, fall through with no action, and this block runs
            // before the dispatcher switch.
            400000 -> {
                AgentAccount.logout()
                AgentNetTracker.trackTokenRefresh()
            }

            410004 -> {
                AppAccount.showAccountAppeal(body.message)
            }

            410005 -> {
                AppAccount.showAccountSuspension(body.message)
            }
        }

        // Toasts, preference edits and logout run on the main thread.
        withContext(Dispatchers.Main) {
            if (response.status.isSuccess()) {
                // Only HTTP success together with code 0 counts as a logoff. For example, a 200
                // reply carrying 410005 shows the suspension prompt above, then the error toast
                // and failure tracking here.
                if (body.code == 0) {
                    val appContext = KlCore.getApplicationContext()
                    // A failed cache wipe is only printed, so preferences are still cleared and
                    // the user is still logged out.
                    try {
                        AppCacheUtils.clearCache(appContext.cacheDir)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Clears the whole "pccare" preferences file; apply writes it in the
                    // background.
                    appContext.getSharedPreferences("pccare", Context.MODE_PRIVATE)
                        .edit()
                        .clear()
                        .apply()

                    // Success is tracked before logout runs.
                    AgentSettingsTracker.trackLogoff(
                        isSuccess = true,
                        failedMessage = null,
                        trace = null,
                        failedCode = null,
                    )
                    AgentAccount.logout()
                } else {
                    // Falls back to a fixed message when the body has none.
                    ToastViewUtils.showToast(
                        Log.ERROR,
                        body.message ?: "\u6ce8\u9500\u8d26\u53f7\u5931\u8d25"
                    )
                    AgentSettingsTracker.trackLogoff(
                        isSuccess = false,
                        failedMessage = body.message,
                        trace = body.trace,
                        failedCode = body.code,
                    )
                }
            } else {
                // Code -1 gets the localized request-failure text instead of the body message.
                if (body.code == -1) {
                    ToastViewUtils.showToast(
                        Log.ERROR,
                        agentApplication.getString(R.string.h_account_account_request_fail)
                    )
                } else {
                    ToastViewUtils.showToast(
                        Log.ERROR,
                        body.message ?: "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25"
                    )
                }

                // The failure is tracked with the body fields, so a non-success status with code
                // 400000 is both logged out above and tracked as failed here.
                AgentSettingsTracker.trackLogoff(
                    isSuccess = false,
                    failedMessage = body.message,
                    trace = body.trace,
                    failedCode = body.code,
                )
            }
        }
    } catch (e: Throwable) {
        // Any failure in building, sending, decoding or handling ends here, shows the generic
        // failure toast and is tracked with code -1 and an empty trace.
        e.printStackTrace()
        Log.e("AgentNet", "catch error: " + e.message)
        val message = e.message ?: "Unresolved network error"
        ToastViewUtils.showToast(
            Log.ERROR,
            agentApplication.getString(R.string.h_account_account_request_fail)
        )
        AgentSettingsTracker.trackLogoff(
            isSuccess = false,
            failedMessage = message,
            trace = "",
            failedCode = -1,
        )
    }
}
