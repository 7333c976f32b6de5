/*
 * Holds one task action decoded by kotlinx.serialization, mapping snake_case JSON keys to
 * properties; any missing field falls back to an empty or zero default.
 */
package com.obvivan.agent.compose.chattask.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaskActionItem(
    val action: String = "",
    @SerialName("session_id")
    val sessionId: String = "",
    val message: String = "",
    @SerialName("message_v2")
    val messageV2: String = "",
    val remind: String = "",
    @SerialName("package_name")
    val packageName: String = "",
    @SerialName("app_name")
    val appName: String = "",
    val round: Int = 0,
    val interact: List<TaskClarifyReceiveContentBean> = emptyList(),
    val tips: String = "",
) {

    /**
     * Only a non-empty action counts, so an item decoded without an action key is invalid because
     * action defaults to "".
     */
    fun valid(): Boolean {
        return action.isNotEmpty()
    }
}
