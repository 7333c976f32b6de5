/*
 * Serializable history-page request; cursorId and pageSize map to snake_case JSON keys with
 * defaults.
 */
package com.obvivan.agent.capacity.chathistory.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatHistoryReq(
    @SerialName("cursor_id")
    val cursorId: String = "",
    @SerialName("page_size")
    val pageSize: Int = 0,
)
