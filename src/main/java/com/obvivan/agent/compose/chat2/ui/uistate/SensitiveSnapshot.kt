/*
 * Identifies a sensitive snapshot by conversation, message and session IDs, all non-null strings.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class SensitiveSnapshot(
    val conversationId: String,
    val messageId: String,
    val sessionId: String
)
