/*
 * Decodes a single prompt string, which defaults to empty when absent.
 */
package com.obvivan.agent.bean

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class AppPromptInfo(
    val prompt: String = "",
) : AgentBaseRespData()
