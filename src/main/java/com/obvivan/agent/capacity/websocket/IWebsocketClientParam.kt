package com.obvivan.agent.capacity.websocket

/**
 * Websocket 客户端连接参数
 */
interface IWebsocketClientParam {
    val path: String
    /**
     * Star-projected map, so callers can read keys and values only as Any?.
     */
    val headers: Map<*, *>

}
