/*
 * Serializable request that carries one meeting session identifier under the JSON key session_id.
 */
package com.obvivan.agent.compose.deepresearch.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeepResearchMeetingSessionRequest(
    @SerialName("session_id") val sessionId: String = "",
) {
    /**
     * Passes only when sessionId has at least one character, so whitespace alone still counts.
     */
    fun valid(): Boolean = sessionId.isNotEmpty()
}
