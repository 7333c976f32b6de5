package com.obvivan.agent.capacity.websocket.data

/**
 * 第三方Agent云真机WebSocket客户端连接失败分类型
 * @property type 连接失败代码标识
 */
sealed class AgentWebsocketConnectFailedType(val type: String) {

    /**
     * Websocket服务器端错误
     */
    data object ServerError : AgentWebsocketConnectFailedType("server_error")

    /**
     * Websocket网络错误
     */
    data object NetworkError : AgentWebsocketConnectFailedType("network_error")
}
