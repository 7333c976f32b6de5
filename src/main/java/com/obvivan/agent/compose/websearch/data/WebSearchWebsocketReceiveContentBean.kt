/*
 * Holds one decoded web search content record: kotlinx.serialization maps snake_case keys onto
 * camelCase properties, and since every property has a default, keys that are absent decode as
 * empty strings, zero, false or empty lists.
 */
package com.obvivan.agent.compose.websearch.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebSearchWebsocketReceiveContentBean(
    @SerialName("task_id")
    val taskId: String = "",
    @SerialName("sub_task_id")
    val subTaskId: String = "",
    val timestamp: Long = 0,
    val detail: String = "",
    @SerialName("mcp_name")
    val mcpName: String = "",
    @SerialName("mcp_icon")
    val mcpIcon: String = "",
    val keyword: List<String> = emptyList(),
    @SerialName("websearch_list")
    val webSearchList: List<WebSearchProcessingItemDataBean> = emptyList(),
    val text: String = "",
    @SerialName("is_highlight")
    val isHighlight: Boolean = false,
    val property: String = "",
    @SerialName("insensitive_resp")
    val insensitiveResp: String = "",
    @SerialName("ref_url")
    val refUrl: String = "",
    @SerialName("pic_url")
    val picUrl: String = "",
    @SerialName("page_url")
    val pageUrl: String = "",
    val title: String = ""
) {
    /**
     * A record is valid only when taskId is non-empty, so a payload without task_id, which decodes
     * to the default, is rejected.
     */
    fun valid(): Boolean = taskId.isNotEmpty()
}
