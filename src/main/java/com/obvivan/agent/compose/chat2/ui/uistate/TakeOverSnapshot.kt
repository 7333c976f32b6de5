/*
 * Groups conversation, message and session ids into one immutable value.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class TakeOverSnapshot(
    val conversationId: String,
    val messageId: String,
    val sessionId: String
)
