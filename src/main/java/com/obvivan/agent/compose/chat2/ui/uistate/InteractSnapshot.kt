/*
 * Locates an interaction by conversation, message, session and interact IDs, all non-null strings.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class InteractSnapshot(
    val conversationId: String,
    val messageId: String,
    val sessionId: String,
    val interactId: String
)
