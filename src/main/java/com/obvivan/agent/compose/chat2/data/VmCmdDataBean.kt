/*
 * Serializable websocket payload carrying a cmd string tagged by biz_type.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmCmdDataBean(
    @SerialName("biz_type")
    val bizType: String = "",
    val cmd: String = "",
) : ChatWebsocketBaseData() {
    /**
     * Valid only when bizType is non-empty, so an empty cmd still passes.
     */
    override fun valid(): Boolean {
        return bizType.isNotEmpty()
    }
}
