/*
 * Models a clarification payload decoded by kotlinx.serialization; every field has an empty
 * default, so missing keys still decode.
 */
package com.obvivan.agent.compose.chattask.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaskClarifyReceiveContentBean(
    @SerialName("clarify_type") val clarifyType : String = "",
    val title : String = "",
    val type : String = "",
    @SerialName("option_list") val optionList : List<TaskSourceItem> = emptyList(),
    val content: List<TaskClarifyItem> = emptyList(),
    val date: String = "",
    val time: String = "",
) {
    /**
     * Only title is checked, so an empty option_list or content still passes.
     */
    fun valid(): Boolean {
        return title.isNotEmpty()
    }
}
