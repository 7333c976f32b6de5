package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * 聊天列表UiState
 */
sealed class ChatListUiState {

    /**
     * 欢迎
     */
    data object ChatWelcome : ChatListUiState()

    /**
     * 聊天中
     */
    data object ChatList : ChatListUiState()
}
