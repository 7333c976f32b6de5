package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * 接管卡片状态
 *
 * @param visible: 是否可见
 * @param prompt: 提示信息
 * @param countdown: 倒计时描述
 * @param snapshot：匹配消息快照
 */
data class ChatTakeOverCardUiState(
    val visible: Boolean = false,
    val prompt: String = "",
    val countdown: String = "",
    val snapshot: TakeOverSnapshot? = null
) {
    /**
     * As with the sensitive card, a visible card with an empty prompt matches no message at all.
     */
    fun matchesMessage(conversionId: String, messageId: String): Boolean {
        return visible && prompt.isNotEmpty() && snapshot != null
                && snapshot.conversationId == conversionId && snapshot.messageId == messageId
    }

    companion object {

    }
}
