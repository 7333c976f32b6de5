/*
 * Base message whose message and request ids sit in Compose state, so UI that reads them
 * recomposes when they change.
 */
package com.obvivan.agent.compose.websearch.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

open class WebSearchMessage(
    open val timestamp: Long = 0,
    open val conversationId: String = "",
    open val messageId: MutableState<String> = mutableStateOf(""),
    open val requestId: MutableState<String> = mutableStateOf("")
) {
    fun empty(): Boolean {
        // A message counts as empty while its message id is blank, whatever the other fields hold.
        return messageId.value.isEmpty()
    }
}
