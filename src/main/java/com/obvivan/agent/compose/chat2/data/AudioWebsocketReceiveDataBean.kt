/*
 * Serializable websocket payload that maps the asr_text and biz_type JSON keys, both defaulting to
 * empty strings.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AudioWebsocketReceiveDataBean(
    @SerialName("asr_text") val asrText: String = "",
    @SerialName("biz_type") val bizType: String = ""
) : ChatWebsocketBaseData() {
    /**
     * Valid only when asr_text is non-empty; biz_type is never checked.
     */
    override fun valid(): Boolean {
        return asrText.isNotEmpty()
    }
}
