/*
 * Response data with one text field, left empty when the JSON omits it.
 */
package com.obvivan.agent.bean

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class AgentAsrResp(
    val text: String = ""
): AgentBaseRespData()
