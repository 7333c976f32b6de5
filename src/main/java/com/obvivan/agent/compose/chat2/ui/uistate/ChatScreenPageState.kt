/*
 * Which host page the chat screen shows: the chat or the workspace.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * 对话界面的宿主页面状态
 */
sealed class ChatScreenPageState {
    data object Chat : ChatScreenPageState()
    data object WorkSpace : ChatScreenPageState()

    companion object {

    }
}
