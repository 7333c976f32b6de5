/*
 * Reports whether a 2xx response carries 410000 in its X-Agent-Code header; a non-2xx status or a
 * missing header gives false.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

/**
 * 请求接口：根据响应头中的业务状态码检查是否需要重新授权
 */
inline fun AgentNet.clientWithAuthStatus(
    call: HttpResponse
): Boolean {
    val status = call.status

    if (!status.isSuccess()) { // 状态码不在 2XX 范围
        return false
    } else {
        // 检查响应头中的业务状态码
        val code = call.headers["X-Agent-Code"]?.toInt()
        return setOf(410000).contains(code)
    }
}
