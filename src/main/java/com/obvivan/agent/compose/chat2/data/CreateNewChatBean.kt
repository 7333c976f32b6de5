/*
 * Serializable data carrying one bizType string under the serial name biz_type.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateNewChatBean(
    @SerialName("biz_type")
    val bizType: String = ""
) : ChatWebsocketBaseData() {
    /**
     * The default empty bizType fails this check.
     */
    override fun valid(): Boolean {
        return !bizType.isNullOrEmpty()
    }
}
