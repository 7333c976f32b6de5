/*
 * A serializable task source option whose missing JSON fields become empty strings; valid()
 * accepts it only when option is non-empty.
 */
package com.obvivan.agent.compose.chattask.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaskSourceItem(
    val option: String = "",
    val type: String = "",
    @SerialName("default_status") val defaultStatus: String = "",
) {
    fun valid(): Boolean {
        return option.isNotEmpty()
    }
}
