/*
 * Serializable websocket payload whose properties map to snake_case JSON keys through SerialName;
 * every field is a string defaulting to empty.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatSendDataBean(
    val action: String = "",
    @SerialName("text_type")
    val textType: String = "",
    @SerialName("asr_text")
    val asrText: String = "",
    @SerialName("package_name")
    val packageName: String = "",
    @SerialName("biz_type")
    val bizType: String = "",
    @SerialName("user_control")
    val userControl: String = "",
    @SerialName("take_over")
    val takeOver: String = "",
) : ChatWebsocketBaseData() {
    override fun valid(): Boolean {
        // Only action decides validity, so a default instance, or one with other fields set but
        // action empty, reports invalid.
        return action.isNotEmpty()
    }
}
