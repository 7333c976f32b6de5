/*
 * Holds the identifiers of a task message plus Compose MutableState fields whose writes are
 * observed by readers in composition; open properties let subclasses such as McpMessageItem
 * override them.
 */
package com.obvivan.agent.compose.websearch.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

open class TaskMessageItemMessage(
    open val timestamp : Long = 0L,
    open val conversationId : String = "",
    open val messageId : MutableState<String> = mutableStateOf(""),
    open val requestId : MutableState<String> = mutableStateOf(""),
    open val taskId : String = "",
    open val subTaskId : String = "",
    open val mcpName : MutableState<String> = mutableStateOf(""),
    open val mcpIcon : MutableState<String> = mutableStateOf(""),
    open val keyword : MutableState<List<String>> = mutableStateOf(listOf<String>()),
    open val webSearchItemState : MutableState<WebSearchItemType> = mutableStateOf(WebSearchItemType.Idle)
) {
    /**
     * True while messageId holds an empty string, whatever the other fields contain.
     */
    fun empty() : Boolean {
        return messageId.value.isEmpty()
    }
}
