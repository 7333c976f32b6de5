/*
 * Turns a web-search message's state into a summary text and a step state. Both read the latest
 * values each time they run.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.chat2.ui.TaskStepState
import com.obvivan.agent.compose.websearch.data.WebSearchItemType
import com.obvivan.agent.compose.websearch.data.WebSearchMessageItem

/**
 * The list size is read on every call but shows only once the search is complete, so 5 results
 * give "已搜索5个网页". Idle and all earlier states show the searching text.
 */
internal fun WebSearchSummaryText(messageItem: WebSearchMessageItem): () -> String = {
    val status = messageItem.webSearchItemState.value
    val size = messageItem.webSearchList.value.size
    when (status) {
        is WebSearchItemType.ItemThinkingStart,
        is WebSearchItemType.ItemThinkingFinished,
        is WebSearchItemType.ItemSearchStart,
        is WebSearchItemType.ItemSearchKeyword,
        is WebSearchItemType.ItemSearchProcessing -> "正在搜索中"
        is WebSearchItemType.ItemSearchComplete -> "已搜索${size}个网页"
        is WebSearchItemType.Idle -> "正在搜索中" // 默认状态
    }
}

/**
 * Only ItemSearchComplete maps to Success, and Idle stays Idle even though the summary text shows
 * it as searching.
 */
internal fun WebSearchSummaryStepState(messageItem: WebSearchMessageItem): () -> TaskStepState = {
    val status = messageItem.webSearchItemState.value
    when (status) {
        is WebSearchItemType.ItemThinkingStart,
        is WebSearchItemType.ItemThinkingFinished,
        is WebSearchItemType.ItemSearchStart,
        is WebSearchItemType.ItemSearchKeyword,
        is WebSearchItemType.ItemSearchProcessing -> TaskStepState.Processing
        is WebSearchItemType.ItemSearchComplete -> TaskStepState.Success
        is WebSearchItemType.Idle -> TaskStepState.Idle
    }
}
