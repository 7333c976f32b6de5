/*
 * Kotlinx-serializable payload of instruction, asr_text and message_id, each an empty string when
 * the JSON omits it.
 */
package com.obvivan.agent.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportAudio(
    val instruction: String = "",
    @SerialName("asr_text") val asrText: String = "",
    @SerialName("message_id") val messageId: String = "",
)
