/*
 * Wraps a single Workspace value as the chat workspace UI state.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class ChatWorkspaceUiState(
    val workspace: Workspace
)
