/*
 * Serializable history-page response extending AgentBaseRespData; fields take defaults when absent
 * from JSON.
 */
package com.obvivan.agent.capacity.chathistory.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing has_more decodes as true, unlike the empty defaults of the other fields.
 */
@Serializable
data class ChatHistoryResp(
    @SerialName("query_id")
    val queryId: String = "",
    @SerialName("has_more")
    val hasMore: Boolean = true,
    val details: List<ChatHistoryItem> = emptyList(),
) : AgentBaseRespData()
