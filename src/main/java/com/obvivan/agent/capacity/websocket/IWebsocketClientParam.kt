package com.obvivan.agent.capacity.websocket

/**
 * Websocket 客户端连接参数
 */
interface IWebsocketClientParam {
    val path: String
    /**
     * Built on every call, so implementers can read the current state when connecting.
     */
    fun getHeaders(): Map<String, String>

}
