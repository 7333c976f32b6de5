/*
 * Serializable request wrapping one audio frame with its session id under snake_case keys.
 */
package com.obvivan.agent.compose.deepresearch.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeepResearchMeetingAudioFrameRequest(
    @SerialName("session_id")
    val sessionId: String = "",
    @SerialName("audio_frame")
    val audioFrame: DeepResearchMeetingAudioFrame? = null,
) {
    fun valid(): Boolean {
        // A null frame yields null here, failing the check.
        return sessionId.isNotEmpty() && audioFrame?.valid() == true
    }
}
