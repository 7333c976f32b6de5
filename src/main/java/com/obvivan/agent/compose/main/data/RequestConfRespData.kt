/*
 * Decodes a response body whose JSON "list" array becomes confInfos, empty when the key is absent.
 */
package com.obvivan.agent.compose.main.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestConfRespData(
    @SerialName("list") val confInfos: List<ConfInfo> = emptyList()
) : AgentBaseRespData()
