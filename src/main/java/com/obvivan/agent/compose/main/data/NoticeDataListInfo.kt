/*
 * Wraps a decoded list of notices; list stays null when the response omits it.
 */
package com.obvivan.agent.compose.main.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class NoticeDataListInfo(val list: ArrayList<NoticeDataInfo>? = null) : AgentBaseRespData()
