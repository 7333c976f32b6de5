/*
 * Serializable holder for image, XML and PCM payload strings, each mapped to its own JSON key.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from input decode as empty strings.
 */
@Serializable
data class ChatWebsocketFileBean(
    @SerialName("image_data")
    val imageBase64: String = "",

    @SerialName("xml_data")
    val xmlBase64: String = "",

    @SerialName("pcm_data")
    val pcmBase64: String = ""
)
