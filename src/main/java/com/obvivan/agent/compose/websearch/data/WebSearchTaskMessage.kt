/*
 * Holds one web-search task: its progress as a WebSearchType state and its sub-messages as a list
 * inside Compose state.
 */
package com.obvivan.agent.compose.websearch.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The list is read-only, so readers only see a change when a new list is assigned to
 * messageItemList.
 */
data class WebSearchTaskMessage(
    override val timestamp: Long = 0L,                                  // 时间戳
    override val conversationId: String = "",                           // 会话 ID
    override val messageId: MutableState<String> = mutableStateOf(value = ""),  // 消息 ID
    override val requestId: MutableState<String> = mutableStateOf(value = ""),  // 请求 ID
    val webSearchState: MutableState<WebSearchType> = mutableStateOf(value = WebSearchType.Idle),  // 任务状态
    val messageItemList: MutableState<List<TaskMessageItemMessage>> = mutableStateOf(value = emptyList())
) : WebSearchMessage()
