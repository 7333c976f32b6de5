/*
 * Passes the same respData to onSuccess or onFailure, chosen only by whether the finished
 * response's HTTP status is in the 2xx range.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

/**
 * 请求接口：调用 Agent 接口方法实现请求回调
 */
suspend inline fun <reified T> agentRequestAsyncCallback(
    call: HttpResponse,

    onSuccess: suspend (T) -> Unit, // 定义什么是成功操作
    respData: T, // 定义什么是成功数据

    onFailure: suspend (T) -> Unit, // 定义什么是失败操作
) {
    if (call.status.isSuccess()) {
        onSuccess(respData)
    } else {
        onFailure(respData)
    }
}
