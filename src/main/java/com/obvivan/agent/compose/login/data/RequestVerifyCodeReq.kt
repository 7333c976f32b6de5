/*
 * Request body asking for a phone verification code.
 */
package com.obvivan.agent.compose.login.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default; two use snake_case wire names.
 */
@Serializable
data class RequestVerifyCodeReq(
    val phone: String = "",
    @SerialName("device_id") val deviceId: String = "",
    @SerialName("source_id") val sourceId: String = "android"
)
