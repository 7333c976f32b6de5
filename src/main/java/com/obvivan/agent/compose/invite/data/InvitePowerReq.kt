/*
 * Serializable device and source ids under snake_case serial names; the source defaults to web.
 */
package com.obvivan.agent.compose.invite.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InvitePowerReq(
    @SerialName("device_id")
    val deviceId: String = "",

    @SerialName("source_id")
    val sourceId: String = "web"
)
