/*
 * Deserializes a response whose "inspirations" JSON array becomes items, defaulting to empty when
 * absent.
 */
package com.obvivan.agent.compose.inspiration.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspirationResp(
    @SerialName("inspirations")
    val items: List<InspirationItem> = emptyList()
) : AgentBaseRespData()
