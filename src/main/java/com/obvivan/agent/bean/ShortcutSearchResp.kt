/*
 * Serializable response that extends AgentBaseRespData with an instruction string, empty by
 * default.
 */
package com.obvivan.agent.bean

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class ShortcutSearchResp(
    val instruction: String = "",
): AgentBaseRespData()
