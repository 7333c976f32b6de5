/*
 * Websocket payload decoded with kotlinx.serialization, with biz_type mapped to bizType, carrying
 * a list of ClarifySendBean entries.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InteractSelectData(
    @SerialName("biz_type")
    val bizType: String = "",
    val list: List<ClarifySendBean>,
) : ChatWebsocketBaseData() {
    /**
     * Only the list decides validity, so an empty bizType still passes.
     */
    override fun valid(): Boolean {
        return list.isNotEmpty()
    }
}
