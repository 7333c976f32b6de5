/*
 * Holds one web-search result as a data class whose fields are mostly Compose state holders, so UI
 * that reads them recomposes when a holder's value is reassigned or a link list is changed in
 * place. Only timestamp and conversationId are plain values; messageId and requestId are states so
 * they can be filled in after the message is created.
 */
package com.obvivan.agent.compose.websearch.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskRefLinkItem

/**
 * Because copy() on a data class passes the same references, a copy shares every MutableState and
 * SnapshotStateList with the original, so writing through either one changes both.
 */
data class WebSearchResultMessage(
    override val timestamp: Long = 0L,                    // 时间戳
    override val conversationId: String = "",             // 会话 ID
    override val messageId: MutableState<String> = mutableStateOf(value = ""),  // 消息 ID
    override val requestId: MutableState<String> = mutableStateOf(value = ""),
    val markdownState: MutableState<MarkdownType> = mutableStateOf(value = MarkdownType.Idle),         // Markdown 状态
    val text: MutableState<String> = mutableStateOf(value = ""),                       // 文本内容
    val isHighlight: MutableState<Boolean> = mutableStateOf(value = false),                   // 是否高亮显示
    val property: MutableState<String> = mutableStateOf(value = ""),                     // 属性
    val keywordMap: MutableState<Map<String, String>> = mutableStateOf(value = emptyMap()),                  // 关键词映射
    // 卡片链接列表
    val cardLinks: SnapshotStateList<TaskCardLinkItem> = mutableStateListOf(),
    // ref 链接列表
    val refLinks: SnapshotStateList<TaskRefLinkItem> = mutableStateListOf(),
) : WebSearchMessage()
