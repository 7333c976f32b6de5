/*
 * Holds recommendation strings decoded from recommend_result; a missing key yields an empty list,
 * which valid() reports as false.
 */
package com.obvivan.agent.compose.chattask.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecommendReceiveContentBean(
    @SerialName("recommend_result")
    val recommendResult: List<String> = emptyList()
) {
    fun valid(): Boolean {
        return recommendResult.isNotEmpty()
    }
}
