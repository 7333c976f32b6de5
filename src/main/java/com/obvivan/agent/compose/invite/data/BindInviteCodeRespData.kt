/*
 * Bind result payload with a success flag and a power value, which fall back to false and zero
 * when missing from the JSON.
 */
package com.obvivan.agent.compose.invite.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class BindInviteCodeRespData(
    val result: Boolean = false,
    val power: Int = 0,
) : AgentBaseRespData()
