package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * "敏感信息授权卡片"展示载体
 *
 * @param visible: 是否可见
 * @param prompt: 提示信息
 * @param countdown: 倒计时描述
 * @param snapshot：匹配消息快照
 */
data class ChatSensitiveCardUiState(
    val visible: Boolean,
    val prompt: String,
    val countdown: String,
    val snapshot: SensitiveSnapshot?
) {
    /**
     * An empty prompt counts as nothing shown, so the card matches no message even when visible.
     */
    fun matchesMessage(conversionId: String, messageId: String): Boolean {
        return visible && prompt.isNotEmpty() && snapshot != null
                && snapshot.conversationId == conversionId && snapshot.messageId == messageId
    }

    companion object {

    }
}
