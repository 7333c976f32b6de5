package com.obvivan.agent.compose.chat2.ui

import com.obvivan.agent.capacity.websocket.data.AgentWebsocketConnectFailedType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType

/**
 * Callbacks of ChatWebsocketClient. Every member has an empty default body, so each listener
 * overrides only the events it handles.
 */
interface IChatWebsocketListener {

    /**
     * The message may be null, so implementations must handle a missing payload.
     */
    fun onMessage(message: String?) {}

    fun onDisconnected(disconnectType: AgentWebsocketDisconnectType) {}

    fun onConnectStateChanged(connected: Boolean) {}

    fun onConnectFailed(failedType: AgentWebsocketConnectFailedType) {}

    fun onConnected() {}

    /**
     * The server has accepted the chat init. hasRecovery tells whether an earlier session was
     * recovered on the server side.
     */
    fun initChat(hasRecovery: Boolean) {}

    /**
     * The cloud device has not been started for this account.
     */
    fun vmUnStart() {}

    /**
     * Recognised text of a sent voice recording.
     */
    fun receiveAsrText(text: String) {}

}
