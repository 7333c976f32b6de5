/*
 * Wraps a decoded list of notices; if the list key is absent, the list is empty.
 */
package com.obvivan.agent.compose.notice.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class NoticeDataListInfo(
    val list: List<NoticeDataInfo> = emptyList()
): AgentBaseRespData()
