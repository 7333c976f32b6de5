/*
 * Serializable audio frame whose defaults fail valid(), which needs non-empty data, non-negative
 * seq and positive timestamp.
 */
package com.obvivan.agent.compose.deepresearch.data

import kotlinx.serialization.Serializable

@Serializable
data class DeepResearchMeetingAudioFrame(
    val data: String = "",
    val seq: Long = 0,
    val timestamp: Long = 0,
) {
    fun valid(): Boolean {
        return data.isNotEmpty() && seq >= 0 && timestamp > 0
    }
}
