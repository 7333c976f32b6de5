/*
 * Decodes a task plan payload; JSON keys that are absent become empty strings.
 */
package com.obvivan.agent.compose.chattask.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaskPlanReceiveContentBean(
    @SerialName("session_id") val sessionId: String = "",
    val instruction: String = "",
    val type: String = "",
) {
    /**
     * Only an empty sessionId fails validation.
     */
    fun valid(): Boolean = sessionId.isNotEmpty()
}
