/*
 * Models a task status response as an AgentBaseRespData subtype, mapping snake_case JSON keys onto
 * properties.
 */
package com.obvivan.agent.compose.chat2.point.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to defaults, so completedAt reads 0 when missing.
 */
@Serializable
data class PointStatus(
    @SerialName("task_code")
    val taskCode: String = "",
    val status: String = "",
    @SerialName("completed_at")
    val completedAt: Long = 0,
) : AgentBaseRespData()
