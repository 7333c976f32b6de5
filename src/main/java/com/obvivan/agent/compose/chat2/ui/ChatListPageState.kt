/*
 * Two page states: a welcome page, or the chat list once chatting.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class ChatListPageState {

    // 欢迎页面
    data object WelCome : ChatListPageState()

    // 聊天列表
    data object Chatting : ChatListPageState()

}
