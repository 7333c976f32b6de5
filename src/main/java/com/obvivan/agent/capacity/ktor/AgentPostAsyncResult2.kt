/*
 * Routes an already decoded response to onSuccess when the HTTP status is 2xx and to onFailure
 * otherwise. The same body reaches whichever callback runs.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

suspend inline fun <reified Res : AgentBaseRespData> agentPostAsyncResult(
    httpResponse: HttpResponse,
    baseResponse: AgentBaseResponse<Res>,
    onSuccess: suspend (AgentBaseResponse<Res>) -> Unit,
    onFailure: suspend (AgentBaseResponse<Res>) -> Unit,
) {
    if (httpResponse.status.isSuccess()) {
        onSuccess(baseResponse)
    } else {
        onFailure(baseResponse)
    }
}
