/*
 * On disconnect, reconnects at once using the client's stored websocket parameters.
 */
package com.obvivan.agent.compose.chat2.websocket

internal suspend fun onDisconnect2(client: ChatWebsocketClient) {
    client.connect(client.chatWebsocketParam)
}
