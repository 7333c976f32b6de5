package com.obvivan.agent.capacity.websocket

/**
 * T restricts implementations to a parameter type implementing IWebsocketClientParam.
 */
interface IWebsocketClientWrapper<T :IWebsocketClientParam> {
    val name : String
}
