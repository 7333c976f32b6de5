/*
 * Open base message whose message and request ids are mutable Compose state.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

open class TaskMessage(
    open val conversationId : String = "",
    open val messageId : MutableState<String> = mutableStateOf(""),
    open val requestId : MutableState<String> = mutableStateOf("")
){
    /**
     * Checks only messageId; conversationId is ignored.
     */
    fun empty() : Boolean {
        return messageId.value.isEmpty()
    }
}
