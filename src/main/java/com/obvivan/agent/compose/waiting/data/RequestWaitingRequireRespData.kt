/*
 * Decodes whether a wait is required from the is_require key, and is false when that key is
 * absent.
 */
package com.obvivan.agent.compose.waiting.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestWaitingRequireRespData(
    @SerialName("is_require") val isRequire: Boolean = false
) : AgentBaseRespData()
