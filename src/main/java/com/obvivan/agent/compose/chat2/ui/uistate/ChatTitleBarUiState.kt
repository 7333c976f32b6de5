/*
 * Holds title-bar state: whether the chat-page option button shows, plus workspace sub-state.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class ChatTitleBarUiState(
    val chatPageOptBtnVisible: Boolean,
    val workspacePageUiState: ChatTitleBarWorkspaceUiState
)
