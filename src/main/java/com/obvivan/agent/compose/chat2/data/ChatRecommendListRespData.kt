/*
 * Response payload listing recommendation strings from the recommend_list key, which decodes to an
 * empty list when absent.
 */
package com.obvivan.agent.compose.chat2.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatRecommendListRespData(
    @SerialName("recommend_list") val recommendList: List<String> = listOf()
) : AgentBaseRespData()
