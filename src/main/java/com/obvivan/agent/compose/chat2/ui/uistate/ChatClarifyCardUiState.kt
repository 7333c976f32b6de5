/*
 * State of the clarify card; isReady needs visibility, at least one item and a snapshot whose
 * three ids are all non-empty, so a card with an empty clarifyId never matches any message.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * 澄清消息UiState
 */
data class ChatClarifyCardUiState(
    val visible: Boolean = false,
    val countdownTimeSeconds: String = "",
    val clarifyList: List<ClarifyItemUiState> = emptyList(),
    val snapshot: ClarifySnapshot? = null
) {
    /** 可见、有澄清项且快照的标识均不为空 */
    fun isReady(): Boolean = visible && clarifyList.isNotEmpty() && snapshot != null
            && snapshot.conversationId.isNotEmpty() && snapshot.messageId.isNotEmpty()
            && snapshot.clarifyId.isNotEmpty()

    /** 当前卡片是否属于指定消息 */
    fun matchesMessage(conversionId: String, messageId: String): Boolean =
        isReady() && snapshot?.conversationId == conversionId && snapshot?.messageId == messageId

    companion object {

    }
}
