/*
 * Serializable request body carrying one invite code, written under the invite_code key.
 */
package com.obvivan.agent.compose.waiting.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestWaitingInviteCodeReq(
    @SerialName("invite_code")
    val inviteCode: String = "",
)
