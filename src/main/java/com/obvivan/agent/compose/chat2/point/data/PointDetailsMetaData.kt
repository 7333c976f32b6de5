/*
 * Serializable response payload carrying one description, which is empty when the key is absent.
 */
package com.obvivan.agent.compose.chat2.point.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class PointDetailsMetaData(
    val description: String = ""
) : AgentBaseRespData()
