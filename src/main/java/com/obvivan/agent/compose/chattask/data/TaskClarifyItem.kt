/*
 * Serializable clarify item; valid() requires a non-empty type, while text may stay empty.
 */
package com.obvivan.agent.compose.chattask.data

import kotlinx.serialization.Serializable

@Serializable
data class TaskClarifyItem(
    val type: String = "",
    val text: String = "",
) {
    fun valid(): Boolean {
        return type.isNotEmpty()
    }
}
