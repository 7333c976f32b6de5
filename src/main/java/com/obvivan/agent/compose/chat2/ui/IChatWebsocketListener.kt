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

    /**
     * The server has accepted the chat init. hasRecovery tells whether an earlier session was
     * recovered on the server side.
     */
    fun initChat(hasRecovery: Boolean)

    /**
     * The cloud device has not been started for this account.
     */
    fun vmUnStart()

    /**
     * Recognised text of a sent voice recording.
     */
    fun receiveAsrText(text: String)

}
