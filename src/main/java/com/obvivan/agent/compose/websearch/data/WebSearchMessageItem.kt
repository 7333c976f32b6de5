/*
 * Holds one web search step of a task message, keeping the fields that change during a search
 * (name, keywords, stage, detail, results, text) in Compose state so the UI updates in place.
 */
package com.obvivan.agent.compose.websearch.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The generated copy() reuses the same MutableState holders, so writing through a copy also
 * changes the original.
 */
data class WebSearchMessageItem(
    override val timestamp: Long = 0,
    override val conversationId: String = "",
    override val messageId: MutableState<String> = mutableStateOf(""),
    override val requestId: MutableState<String> = mutableStateOf(""),
    override val taskId: String = "",
    override val subTaskId: String = "",
    override val mcpName: MutableState<String> = mutableStateOf(""),
    override val keyword: MutableState<List<String>> = mutableStateOf(listOf()),
    override val webSearchItemState: MutableState<WebSearchItemType> = mutableStateOf(
        WebSearchItemType.Idle
    ),
    val dataType: String = "",
    val detail: MutableState<String> = mutableStateOf(""),
    val webSearchList: MutableState<List<WebSearchProcessing>> = mutableStateOf(emptyList()),
    val text: MutableState<String> = mutableStateOf("")
) : TaskMessageItemMessage()
