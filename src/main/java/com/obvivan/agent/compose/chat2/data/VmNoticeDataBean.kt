/*
 * Serializable websocket notice holding just a business type, read from the biz_type key.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmNoticeDataBean(
    @SerialName("biz_type")
    val bizType: String = ""
) : ChatWebsocketBaseData() {
    /**
     * Fails for the default empty bizType, such as a payload lacking biz_type.
     */
    override fun valid(): Boolean {
        return bizType.isNotEmpty()
    }

    override fun toString(): String {
        return "VmNoticeDataBean(bizType=$bizType)"
    }
}
