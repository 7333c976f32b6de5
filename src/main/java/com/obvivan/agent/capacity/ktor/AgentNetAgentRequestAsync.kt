package com.obvivan.agent.capacity.ktor

/**
 * 请求接口：调用 Agent 接口方法实现异步请求
 */
inline fun <reified T> agentRequestAsync(

){
    TODO()
}
