/*
 * Describes a serializable request body carrying a refresh token and device identifiers, written
 * under snake_case JSON keys.
 */
package com.obvivan.agent.capacity.account.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so callers may omit any of them; only sourceId defaults to a
 * non-empty value.
 */
@Serializable
data class TokenRefreshReq(
    @SerialName("device_id")
    val deviceId: String = "",
    @SerialName("vol_did")
    val volDid: String = "",
    @SerialName("source_id")
    val sourceId: String = "android",
    @SerialName("refresh_token")
    val refreshToken: String = "",
)
