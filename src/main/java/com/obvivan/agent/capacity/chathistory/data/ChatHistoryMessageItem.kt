/*
 * Represents one message of a history record, decoded from snake_case JSON keys.
 */
package com.obvivan.agent.capacity.chathistory.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the JSON decode to empty strings, or to zero for timestamp.
 */
@Serializable
data class ChatHistoryMessageItem(
    @SerialName("msg_id")
    val msgId: String = "",

    @SerialName("msg_type")
    val msgType: String = "",

    val timestamp: Long = 0,
    val character: String = "",

    @SerialName("msg_data")
    val msgData: String = ""
)
