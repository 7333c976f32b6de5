/*
 * Holds one decoded content record whose snake_case JSON keys map to camelCase properties through
 * kotlinx serialization.
 */
package com.obvivan.agent.compose.chattask.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string or false.
 */
@Serializable
data class TaskPolishReceiveContentBean(
    val text: String = "",
    @SerialName("insensitive_resp") val insensitiveResp: String = "",
    @SerialName("is_highlight") val isHighlight: Boolean = false,
    val property: String = "",
    @SerialName("ref_url") val refUrl: String = "",
    @SerialName("pic_url") val picUrl: String = "",
    @SerialName("page_url") val pageUrl: String = "",
    val title: String = "",
    @SerialName("mcp_icon") val mcpIcon: String = "",
    @SerialName("mcp_name") val mcpName: String = "",
) {
    /**
     * True only when text is non-empty; the other fields are ignored.
     */
    fun valid(): Boolean {
        return text.isNotEmpty()
    }
}
