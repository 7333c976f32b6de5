package com.obvivan.agent.compose.chat2.ui

import com.obvivan.agent.capacity.websocket.data.AgentWebsocketConnectFailedType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType

interface IChatWebsocketListener {

    /**
     * The message may be null, so implementations must handle a missing payload.
     */
    fun onMessage(message: String?)

    fun onDisconnected(disconnectType: AgentWebsocketDisconnectType)

    fun onConnectStateChanged(isDownState: Boolean)

    fun onConnectFailed(failedType: AgentWebsocketConnectFailedType)

    fun onConnected()

}
