/*
 * Declares a data class form of TaskMessageItemMessage, overriding each of its properties with the
 * same defaults so that it keeps empty() and gains generated equals and copy.
 */
package com.obvivan.agent.compose.websearch.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A copy() shares the same MutableState holders with its source, so a write through either one
 * shows in both.
 */
data class McpMessageItem(
    override val timestamp : Long = 0L,
    override val conversationId : String = "",
    override val messageId : MutableState<String> = mutableStateOf(""),
    override val requestId : MutableState<String> = mutableStateOf(""),
    override val taskId : String = "",
    override val subTaskId : String = "",
    override val mcpName : MutableState<String> = mutableStateOf(""),
    override val mcpIcon : MutableState<String> = mutableStateOf(""),
    override val keyword : MutableState<List<String>> = mutableStateOf(listOf<String>()),
    override val webSearchItemState : MutableState<WebSearchItemType> = mutableStateOf(WebSearchItemType.Idle)
) : TaskMessageItemMessage()
