/*
 * Serializable request that pairs a device id with an invite code and source id, sent as
 * snake_case JSON keys.
 */
package com.obvivan.agent.compose.invite.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BindInviteCodeReq(
    @SerialName("device_id")
    val deviceId: String = "",
    @SerialName("invite_code")
    val inviteCode: String = "",
    @SerialName("source_id")
    val sourceId: String = "web",
)
