package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * 交互完成的卡片状态，区别于常规卡片
 *
 * @param conversationId 会话id
 * @param messageId 消息id
 * @param sessionId 会话id
 * @param interactId 交互id
 */
data class ChatInteractedCardUiState(
    val conversationId: String,
    val messageId: String,
    val sessionId: String,
    val interactId: String
)
