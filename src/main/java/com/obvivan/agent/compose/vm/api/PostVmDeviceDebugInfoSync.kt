package com.obvivan.agent.compose.vm.api

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.vm.data.VmDeviceDebugResp
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Never throws on a decode failure: the error is logged and an empty response is returned
 * instead.
 */
suspend inline fun CoroutineScope.postVmDeviceDebugInfoSync(
    response: HttpResponse,
): VmDeviceDebugResp {
    try {
        return response.call.body<VmDeviceDebugResp>()
    } catch (t: Throwable) {
        t.printStackTrace()
        VLOG.e("AgentNet", "catch error: " + t.message, true)
    }
    // Fall back to an empty response when the request or decoding fails
    return VmDeviceDebugResp(statusCode = 0, statusMessage = "", code = 0, msg = "")
}
