/*
 * Serializable user text message whose text is stored under the serial name asr_text.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 用户发普通文本消息的数据格式
 */
@Serializable
data class CommonUserChatContent(
    @SerialName("asr_text")
    val text: String = ""
) : ChatWebsocketBaseData() {
    /**
     * Empty text, including the default, makes the message invalid.
     */
    override fun valid(): Boolean {
        return !text.isNullOrEmpty()
    }
}
