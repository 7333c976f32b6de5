/*
 * Deserialized response page listing point detail entries, with the token used to request the
 * following page.
 */
package com.obvivan.agent.compose.chat2.point.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys fall back to the empty defaults.
 */
@Serializable
data class PointDetailsList(
    val entries: List<PointDetailsItem> = emptyList(),

    @SerialName("next_page_token")
    val nextPageToken: String = ""

) : AgentBaseRespData()
