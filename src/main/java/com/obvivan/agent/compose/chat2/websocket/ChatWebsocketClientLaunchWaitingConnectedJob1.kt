/*
 * Waits out a fixed connect timeout, then reports a ServerError connect failure to every listener,
 * cancels the waiting job and sets the ServerError state.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.capacity.websocket.data.AgentWebsocketConnectFailedType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun launchWaitingConnectedJob1(client: ChatWebsocketClient) {
    // Report a server error when no connection is established within 50 seconds.
    delay(50_000)

    // Listeners are notified in their own coroutine, so the cancel and state update below do not
    // wait on them.
    client.scope.launch {
        client.listeners.forEach { it.onConnectFailed(AgentWebsocketConnectFailedType.ServerError) }
    }
    client.cancelWaitingJob()
    client.connectionState.value = AgentWebsocketState.ServerError
}
