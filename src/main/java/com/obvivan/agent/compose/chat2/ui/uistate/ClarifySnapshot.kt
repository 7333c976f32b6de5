/*
 * Locates a clarify request by conversation, message, request and clarify IDs, all non-null.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class ClarifySnapshot(
    val conversationId: String,
    val messageId: String,
    val requestId: String,
    val clarifyId: String
)
