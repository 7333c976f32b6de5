/*
 * Serializable request for starting a meeting that carries a session id, an audio sample rate and
 * optional free-form JSON metadata.
 */
package com.obvivan.agent.compose.deepresearch.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DeepResearchMeetingStartRequest(
    @SerialName("session_id") val sessionId: String = "",
    @SerialName("sample_rate") val sampleRate: Int = 16_000,
    val metadata: JsonElement? = null,
) {
    /**
     * Only sessionId is checked; any sampleRate is accepted, and so is null metadata.
     */
    fun valid(): Boolean = sessionId.isNotEmpty()
}
