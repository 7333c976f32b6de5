/*
 * Models an invite response body as an AgentBaseRespData subtype, mapping snake_case JSON keys
 * onto camelCase properties.
 */
package com.obvivan.agent.compose.chat2.point.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode as 0, an empty string or
 * false instead of failing.
 */
@Serializable
data class PointInviteData(
    val count: Int = 0,
    val limit: Int = 0,
    @SerialName("invite_code")
    val inviteCode: String = "",
    @SerialName("inviter_id")
    val inviterId: String = "",
    val status: String = "",
    @SerialName("expires_at")
    val expiresAt: String = "",
    @SerialName("can_activate") val canActivate: Boolean = false,
) : AgentBaseRespData()
