/*
 * Deserializable web-search websocket message: biz_type and data_type fall back to empty strings
 * when absent, but content has no default, so decoding fails without it.
 */
package com.obvivan.agent.compose.websearch.data

import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebSearchWebsocketReceiveDataBean(

    @SerialName("biz_type")
    val bizType: String = "",

    @SerialName("data_type")
    val dataType: String = "",

    val content: WebSearchWebsocketReceiveContentBean,

) : ChatWebsocketBaseData() {
    override fun valid(): Boolean {
        // Only bizType is checked, so a message with a missing or empty biz_type is invalid,
        // whatever dataType holds.
        return bizType.isNotEmpty()
    }
}
