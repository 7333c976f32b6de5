/*
 * Models one chat websocket message that kotlinx.serialization decodes from snake_case keys, with
 * a default for every field and a nested text payload.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatWebsocketReceiveDataBean(
    @SerialName("biz_type")
    val bizType: String = "",
    @SerialName("data_type")
    val dataType: String = "",
    val content: CommonChatContent = CommonChatContent(),
    @SerialName("vm_idle_timeout")
    val vmIdleTimeout: Long = 0,
    @SerialName("has_recovery")
    val hasRecovery: Boolean = false
) : ChatWebsocketBaseData() {
    /**
     * Valid only when both type strings are non-empty; they default to empty, so a message missing
     * either key fails this check.
     */
    override fun valid(): Boolean {
        return bizType.isNotEmpty() && dataType.isNotEmpty()
    }

    @Serializable
    data class CommonChatContent(
        val text: String = "",
        @SerialName("insensitive_resp")
        val insensitiveResp: String = ""
    )
}
