/*
 * Extends AgentBaseRespData with a serializable power flag that decodes as false when missing.
 */
package com.obvivan.agent.compose.invite.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class InvitePowerRespData(
    val power: Boolean = false
) : AgentBaseRespData()
