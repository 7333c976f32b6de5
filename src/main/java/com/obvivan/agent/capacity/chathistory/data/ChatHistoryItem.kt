/*
 * Groups one conversation's messages under its conversation and query ids, decoded from snake_case
 * JSON.
 */
package com.obvivan.agent.capacity.chathistory.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the JSON decode to empty defaults.
 */
@Serializable
data class ChatHistoryItem(
    @SerialName("conversation_id")
    val conversationId: String = "",

    @SerialName("query_id")
    val queryId: String = "",

    val messages: List<ChatHistoryMessageItem> = emptyList()
)
