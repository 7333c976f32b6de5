/*
 * Maps an HTTP response to an AgentBaseResponse. On a 2xx status the decoded body is returned,
 * after running the account action its code selects. A non-2xx status, or any thrown error, yields
 * a response carrying only a message and the current time in milliseconds.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.ktor.tracker.AgentNetTracker
import com.obvivan.agent.capacity.vlog.VLOG
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

suspend inline fun <reified Res : AgentBaseRespData> agentPostSyncRequest(): AgentBaseResponse<Res> = try {
    val result: HttpResponse = null!!
    if (result.status.isSuccess()) {
        result.call.body<AgentBaseResponse<Res>>().let {
            // Code 400000 logs the account out and records a token-refresh event; 410004 and
            // 410005 show a screen with the server message. The body is returned unchanged either
            // way.
            when (it.code) {
                400000 -> {
                    AgentAccount.logout()
                    AgentNetTracker.trackTokenRefresh()
                }

                410004 -> AppAccount.showAccountAppeal(it.message)
                410005 -> AppAccount.showAccountSuspension(it.message)
                else -> {}
            }
            it
        }
    } else {
        AgentBaseResponse(result.status.description, System.currentTimeMillis())
    }
} catch (e: Throwable) {
    e.printStackTrace()
    // Any Throwable is printed and logged, then replaced by a generic response.
    VLOG.de("AgentNet", "catch error: ${e.message}", true)
    AgentBaseResponse("Unresolved network error", System.currentTimeMillis())
}
