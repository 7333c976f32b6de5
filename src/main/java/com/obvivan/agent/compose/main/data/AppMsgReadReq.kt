package com.obvivan.agent.compose.main.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * message 消息已读状态入参
 */
@Serializable
data class AppMsgReadReq(
    @SerialName("query_ids")
    val queryIds: List<String> = emptyList()
)
