/*
 * Verification-code response payload, adding its own fields to those inherited from
 * AgentBaseRespData.
 */
package com.obvivan.agent.compose.login.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields absent from the response take their defaults, so a missing result reads false.
 */
@Serializable
data class RequestVerifyCodeRespData(
    val result:Boolean = false,
    val code: String = "",
    @SerialName("trace_id") val traceId: String = ""
): AgentBaseRespData()
