/*
 * Sends a POST to the configured base URL plus the given path, with the caller's headers, an
 * optional JSON body and optional query parameters. It then decodes the reply as AgentBaseResponse
 * and hands it to agentPostAsyncResult, which picks onSuccess or onFailure by HTTP status.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.env.AgentEnvConfig
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend inline fun <reified Res : AgentBaseRespData, reified Req> agentPostAsync(
    url: String,
    req: Req,
    onSuccess: suspend (AgentBaseResponse<Res>) -> Unit,
    onFailure: suspend (AgentBaseResponse<Res>) -> Unit,
    headers: Map<String, String>,
    params: Map<String, Any>?,
) {
    val httpResponse = AgentNet.client.post {
        url(AgentEnvConfig.baseUrl + url)
        headers(AgentPostAsyncHeaders2(headers))
        // A null req sends neither a body nor the JSON content type.
        req?.let {
            contentType(ContentType.Application.Json)
            setBody(req)
        }
        url {
            // Each value is sent as its toString(), so 5 becomes "5"; a null map adds no
            // parameters.
            params?.forEach { (key, value) -> parameters.append(key, value.toString()) }
        }
    }
    agentPostAsyncResult(
        httpResponse = httpResponse,
        baseResponse = httpResponse.call.body(),
        onSuccess = {
            onSuccess(it)
        },
        onFailure = {
            onFailure(it)
        }
    )
}
