/*
 * Decodes a queue-join response whose string fields default to empty, so JSON with absent keys
 * still deserializes.
 */
package com.obvivan.agent.compose.waiting.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestWaitingQueueJoinData(
    val status: String = "",
    val position: String = "",
    val total: String = "",
    @SerialName("etr") val duration : String = "",
    @SerialName("trace_id") val traceId: String = ""
) : AgentBaseRespData() {

    /**
     * Duration and traceId are not required for a valid result.
     */
    fun valide() : Boolean {
        return status.isNotEmpty() && position.isNotEmpty() && total.isNotEmpty()
    }
}
