package com.obvivan.agent.capacity.ktor

/**
 * 请求接口：调用 Agent 接口方法实现 POST 请求
 */
suspend inline fun <reified R : AgentBaseRespData> agentPostSync(): AgentBaseResponse<R> =
    agentRequestSync<R>()
