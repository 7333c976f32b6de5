/*
 * Maps one tool-call item's search state to a label and to a step state. Both lambdas read the
 * state each time they run.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.chat2.ui.TaskStepState
import com.obvivan.agent.compose.websearch.data.McpMessageItem
import com.obvivan.agent.compose.websearch.data.WebSearchItemType

/**
 * Every in-progress state and Idle show the calling label with the current mcpName, and only
 * ItemSearchComplete switches to the finished label, for example "已调用" plus the name.
 */
internal fun WebSearchStatusLabel(
    mcpListItem: McpMessageItem,
) : () -> String = {
    val status = mcpListItem.webSearchItemState.value
    val mcpName = mcpListItem.mcpName.value
    when (status) {
        is WebSearchItemType.ItemThinkingStart,
        is WebSearchItemType.ItemThinkingFinished,
        is WebSearchItemType.ItemSearchStart,
        is WebSearchItemType.ItemSearchKeyword,
        is WebSearchItemType.ItemSearchProcessing -> "正在调用$mcpName"
        is WebSearchItemType.ItemSearchComplete -> "已调用$mcpName"
        is WebSearchItemType.Idle -> "正在调用$mcpName" // 默认状态
    }
}

/**
 * Unlike the label, Idle maps to TaskStepState.Idle here, so an idle item shows the calling text
 * with an idle step indicator.
 */
internal fun WebSearchStepState(
    mcpListItem: McpMessageItem,
) : () -> TaskStepState = {
    val status = mcpListItem.webSearchItemState.value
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
