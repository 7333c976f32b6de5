/*
 * Holds the access and refresh token pair decoded from a response, extending AgentBaseRespData.
 */
package com.obvivan.agent.capacity.account.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The empty-string defaults let kotlinx.serialization decode a payload that lacks either token key
 * instead of failing.
 */
@Serializable
data class TokenRefreshResp(
    @SerialName("access_token")
    val accessToken: String = "",
    @SerialName("refresh_token")
    val refreshToken: String = "",
): AgentBaseRespData()
