/*
 * Suspending handler that, whenever invoked, disconnects the ChatWebsocketClient and reports
 * AgentWebsocketDisconnectType.ServerDisconnect as the cause.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import kotlinx.coroutines.CoroutineScope

private class ChatWebsocketClientOnMessage8(
    private val client: ChatWebsocketClient
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        client.disconnect(AgentWebsocketDisconnectType.ServerDisconnect)
    }

}
