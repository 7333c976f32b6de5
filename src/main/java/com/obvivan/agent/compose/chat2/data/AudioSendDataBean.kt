/*
 * Serializable websocket payload that maps the audio_data and biz_type JSON keys, both defaulting
 * to empty strings.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AudioSendDataBean(
    @SerialName("audio_data") val audioData: String = "",
    @SerialName("biz_type") val bizType: String = ""
) : ChatWebsocketBaseData() {
    /**
     * Only audio_data is checked, so a bean with empty audio is invalid whatever its biz_type.
     */
    override fun valid(): Boolean {
        return audioData.isNotEmpty()
    }
}
