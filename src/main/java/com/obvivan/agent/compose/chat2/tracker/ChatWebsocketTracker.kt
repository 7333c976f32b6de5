/*
 * Sends analytics events about the chat websocket link: server notifications, client closes and
 * client session reports. Each method builds one AgentTracker with a fixed event name, attaches
 * its arguments under named parameter keys and calls track() once, so each call emits one event.
 * The object keeps no state, and calls need no particular order.
 */
package com.obvivan.agent.compose.chat2.tracker

import com.obvivan.agent.capacity.tracker.AgentTracker

/**
 * 前端拆链相关埋点
 */
object ChatWebsocketTracker {
    fun reportServerNotify(
        conversationId: String,
        messageId: String,
        bizType: String,
        notifyType: String,
        reasonType: String
    ) {
        AgentTracker("chat_websocket_server_notify").apply {
            putParam(conversationId, "conversation_id")
            putParam(messageId, "message_id")
            putParam(bizType, "biz_type")
            putParam(notifyType, "notify_type")
            putParam(reasonType, "reason_type")
        }.track()
    }

    fun reportClientClose(conversationId: String, messageId: String, bizType: String?) {
        AgentTracker("chat_websocket_client_close").apply {
            putParam(conversationId, "conversation_id")
            putParam(messageId, "message_id")
            putParam(bizType, "biz_type")
        }.track()
    }

    fun reportClientCloseDefault(conversationId: String, messageId: String) {
        // Sends an empty string, not null, as biz_type for closes with no known business type.
        reportClientClose(conversationId, messageId, "")
    }

    fun reportClientSession(conversationId: String, messageId: String, bizType: String?, clientSession: String) {
        AgentTracker("chat_websocket_client_session").apply {
            putParam(conversationId, "conversation_id")
            putParam(messageId, "message_id")
            putParam(bizType, "biz_type")
            putParam(clientSession, "client_session")
        }.track()
    }
}
