/*
 * Sends one request with an AppConfigInfoReq body to the H5 config endpoint on the IO dispatcher
 * and returns an AgentBaseResponse for each outcome. H5ConfigHeaders and H5ConfigUrl apply the
 * headers and query parameters, and the body is serialized as JSON. A non-success status, or
 * anything thrown inside the call, becomes a response built from a message and the current time. A
 * decoded body can first cause a logout or an account dialog, depending on its code.
 */
package com.obvivan.agent.compose.splash.presenter

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.bean.AppConfigInfoReq
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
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

internal suspend inline fun h5ConfigPostSync(
    baseUrl: String,
    method: HttpMethod,
    request: AppConfigInfoReq,
    headers: StringValuesImpl,
    params: Parameters,
): AgentBaseResponse<AppConfigInfoResp> {
    // The try or catch block's value is what the caller receives, so each branch yields an
    // AgentBaseResponse.
    return withContext(Dispatchers.IO) {
        try {
            with(AgentNet.getSecondClient()){
                val response = request(baseUrl + "/agentapi/v1/assist/h5-config") {
                    // Without the label, the name method would refer to the function parameter,
                    // not the request builder's property.
                    this@request.method = method
                    headers(H5ConfigHeaders(headers))

                    url(H5ConfigUrl(params))

                    contentType(ContentType.Application.Json)
                    setBody(request)
                }

                val status = response.status
                // The status text is used as the message, so a 500 response yields "Internal
                // Server Error".
                val message = status.description ?: "Unresolved network error"
                when {
                    !status.isSuccess() -> {
                        // On a failed status the body is never decoded, and the result holds only
                        // that text and a timestamp.
                        AgentBaseResponse(message, System.currentTimeMillis())
                    }
                    else -> {
                        // A body that fails to deserialize throws here and is caught below.
                        val _response: AgentBaseResponse<AppConfigInfoResp> =
                            response.body()

                        // Any other code causes no side effect, and the decoded response is still
                        // returned.
                        when(_response.code) {
                            400000 -> {
                                // Code 400000 logs the account out and then records a token-refresh
                                // event.
                                AgentAccount.logout()
                                AgentNetTracker.trackTokenRefresh()
                            }
                            410004 -> {
                                // Codes 410004 and 410005 show the server message in the account
                                // dialog.
                                AppAccount.showAccountAppeal(_response.message)
                            }
                            410005 -> {
                                AppAccount.showAccountSuspension(_response.message)
                            }
                        }

                        _response
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable is printed, logged to VLOG and mapped to a generic error response with
            // the current time.
            e.printStackTrace()
            VLOG.e("AgentNet", "catch error: " + e.message, true)
            AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
        }
    }
}
