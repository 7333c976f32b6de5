/*
 * Chat message whose role and conversation id are fixed, while its timestamp, ids and text are
 * Compose state updated in place.
 */
package com.obvivan.agent.compose.chat2.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

open class ChatMessage(
    open val role: String = "",
    open val conversationId: String = "",
    open val timestamp: MutableState<Long> = mutableStateOf(0L),
    open val queryId: MutableState<String> = mutableStateOf(""),
    open val messageId: MutableState<String> = mutableStateOf(""),
    open val commonChatMessage: MutableState<String> = mutableStateOf("")
) {
    /**
     * Empty only when messageId and text are both empty; the other fields are ignored.
     */
    fun empty(): Boolean {
        return messageId.value.isEmpty() && commonChatMessage.value.isEmpty()
    }
}
