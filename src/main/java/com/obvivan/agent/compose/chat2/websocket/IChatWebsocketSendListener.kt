/*
 * Callback contract for reporting a sent websocket message, or a send error as text.
 */
package com.obvivan.agent.compose.chat2.websocket

interface IChatWebsocketSendListener {
    fun onSendMessage(message: String)
    fun onSendError(e: String)
}
