/*
 * Suspending callable that records a chat_websocket_reconnect tracking event with the client's
 * current connection state, then reconnects the client unless the last disconnect rules it out.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.capacity.tracker.AgentTracker

internal class ChatWebsocketClientStateReturn(private val client: ChatWebsocketClient) {
    suspend operator fun invoke() {
        val state = client.connectionState.value.state
        val tracker = AgentTracker(
            "chat_websocket_reconnect"
        )
        tracker.putParam("reconnect", "type")
        tracker.putParam(state, "state")
        tracker.track()
        // Reconnect unless the last disconnect type says no reconnect is needed
        if (client.lastDisconnectType?.noNeedReconnect() != true) {
            // A null lastDisconnectType also reaches here, because null is not equal to true.
            client.connectSocket()
        }
    }
}
