/*
 * State of the interact card; no field has a default, so every value must be given.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * 交互卡片状态
 */
data class ChatInteractCardUiState(
    val visible: Boolean,
    val countdownTimeSeconds: String,
    val clarifyList: List<ClarifyItemUiState>,
    val snapshot: InteractSnapshot?
) {
    companion object {

    }

    /**
     * Ready needs visibility, at least one item and a snapshot; unlike the clarify card, the
     * snapshot ids may be empty here.
     */
    fun isReady(): Boolean {
        return visible && clarifyList.isNotEmpty() && snapshot != null
    }

    fun matchesMessage(conversionId: String, messageId: String): Boolean {
        return isReady() && snapshot?.conversationId == conversionId && snapshot?.messageId == messageId
    }
}
