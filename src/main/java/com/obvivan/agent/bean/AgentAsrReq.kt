/*
 * Serializable request body carrying a message_id and a list of asr_file strings, both empty by
 * default.
 */
package com.obvivan.agent.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentAsrReq(
    @SerialName("message_id")
    val messageId: String = "",
    @SerialName("asr_file")
    val asrFile: List<String> = emptyList(),
)
