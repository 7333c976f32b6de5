package com.obvivan.agent.capacity.websocket

import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType

/**
 * T restricts implementations to a parameter type implementing IWebsocketClientParam.
 */
interface IWebsocketClientWrapper<T :IWebsocketClientParam> {
    val name : String

    /** Opens a session for param; true once frames are being consumed. */
    suspend fun connect(param: T): Boolean

    suspend fun disconnect(type: AgentWebsocketDisconnectType)

    suspend fun sendMessage(message: String)
}
