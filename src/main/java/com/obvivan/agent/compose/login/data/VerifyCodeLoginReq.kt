/*
 * Serializable request body for a phone verification-code login, with snake_case keys for device
 * and source ids.
 */
package com.obvivan.agent.compose.login.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyCodeLoginReq(
    val phone: String = "",
    val code: Int = 0,
    @SerialName("device_id")
    val deviceId: String = "",
    @SerialName("source_id")
    val sourceId: String = "android"
)
