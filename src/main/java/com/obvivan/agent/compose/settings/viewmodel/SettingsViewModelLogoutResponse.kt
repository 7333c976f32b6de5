/*
 * Handles a logout reply using only the HTTP status. Any success logs the account out and tracks
 * success, even if the body carries a nonzero code; unlike logoff, the body code is never checked.
 * Any other status shows the body message as an error toast and tracks failure with the body's
 * message, trace and code.
 */
package com.obvivan.agent.compose.settings.viewmodel

import android.util.Log
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.compose.settings.tracker.AgentSettingsTracker
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

internal fun SettingsViewModel.handleLogoutResponse(
    response: HttpResponse,
    body: AgentBaseResponse<*>,
) {
    if (response.status.isSuccess()) {
        AgentAccount.logout()
        AgentSettingsTracker.trackLogout(
            isSuccess = true,
            failedMessage = null,
            trace = null,
            failedCode = null,
        )
    } else {
        ToastViewUtils.showToast(
            Log.ERROR,
            body.message
        )

        AgentSettingsTracker.trackLogout(
            isSuccess = false,
            failedMessage = body.message,
            trace = body.trace,
            failedCode = body.code,
        )
    }
}
