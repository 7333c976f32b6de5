package com.obvivan.agent.compose.chat2.websocket

/**
 * Reconnects at once, with no delay or retry limit.
 */
suspend fun onDisconnect2(client: ChatWebsocketClient) {
    client.connect()
}
