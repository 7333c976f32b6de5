/*
 * WebSocket client that supplies a coroutine scope and a fixed name, and takes no action on
 * disconnects, binary frames or text messages.
 */
package com.obvivan.agent.compose.developer.components

import com.obvivan.agent.capacity.websocket.AgentWebSocketClient
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import kotlinx.coroutines.CoroutineScope

class WebsocketDebugClient(override val scope: CoroutineScope) : AgentWebSocketClient() {
    /**
     * Returns componentName on each read.
     */
    override val name: String
        get() = componentName

    private val componentName = "WebsocketDebugComponent"

    override fun onDisconnected(code: AgentWebsocketDisconnectType) {

    }

    override fun onBinaryMessage(bytes: ByteArray) {

    }

    override suspend fun onTextMessage(message: String) {
    }
}
