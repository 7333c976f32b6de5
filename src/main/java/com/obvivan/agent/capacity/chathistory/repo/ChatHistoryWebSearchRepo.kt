/*
 * Merges streamed web-search chat events into the shared flow of task messages held by
 * messageList. Each update method maps the (bizType, dataType) pair to an item-level state and a
 * task-level search state, and writes the item state onto the incoming item. It then rewrites
 * taskMessageList atomically: it finds the task message by messageId and the sub-item by
 * subTaskId, and replaces matches with merged copies. Unmatched items with a subTaskId are
 * appended, and an unknown messageId gets a new task message at the front. Both methods follow the
 * same path and differ only in item type and merge fields.
 */
package com.obvivan.agent.capacity.chathistory.repo

import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.websearch.data.McpMessageItem
import com.obvivan.agent.compose.websearch.data.WebSearchItemType
import com.obvivan.agent.compose.websearch.data.WebSearchMessageItem
import com.obvivan.agent.compose.websearch.data.WebSearchMessageList
import com.obvivan.agent.compose.websearch.data.WebSearchTaskMessage
import com.obvivan.agent.compose.websearch.data.WebSearchType
import kotlinx.coroutines.flow.update

class ChatHistoryWebSearchRepo {
    /**
     * Single shared holder whose taskMessageList is rewritten by both update methods; readers
     * collect that flow rather than the items passed in.
     */
    val messageList: WebSearchMessageList = WebSearchMessageList()

    /**
     * Only WebSearchTask pairs map to a real state, and McpKeyword and SearchKeyword both become
     * ItemSearchKeyword; any other pair gives Idle, which callers read as leave the item state
     * unchanged.
     */
    private fun toItemType(bizType: ChatBizType, dataType: ChatDataType): WebSearchItemType {
        return when (bizType to dataType) {
            ChatBizType.WebSearchTask to ChatDataType.ThinkingStart -> WebSearchItemType.ItemThinkingStart
            ChatBizType.WebSearchTask to ChatDataType.ThinkingFinished -> WebSearchItemType.ItemThinkingFinished
            ChatBizType.WebSearchTask to ChatDataType.SearchStart -> WebSearchItemType.ItemSearchStart
            ChatBizType.WebSearchTask to ChatDataType.McpKeyword -> WebSearchItemType.ItemSearchKeyword
            ChatBizType.WebSearchTask to ChatDataType.SearchKeyword -> WebSearchItemType.ItemSearchKeyword
            ChatBizType.WebSearchTask to ChatDataType.SearchProcessing -> WebSearchItemType.ItemSearchProcessing
            ChatBizType.WebSearchTask to ChatDataType.SearchComplete -> WebSearchItemType.ItemSearchComplete
            else -> WebSearchItemType.Idle
        }
    }

    /**
     * Only WebSearchStart and WebSearchComplete change the task-level state; Idle here means keep
     * the message's current state.
     */
    private fun toSearchType(bizType: ChatBizType, dataType: ChatDataType): WebSearchType {
        return when (bizType to dataType) {
            ChatBizType.WebSearchTask to ChatDataType.WebSearchStart -> WebSearchType.Start
            ChatBizType.WebSearchTask to ChatDataType.WebSearchComplete -> WebSearchType.Complete
            else -> WebSearchType.Idle
        }
    }

    fun updateMcpItem(bizType: ChatBizType, dataType: ChatDataType, item: McpMessageItem) {
        val searchType = toSearchType(bizType, dataType)
        val itemType = toItemType(bizType, dataType)
        // Runs before and outside update, because the merged copy reads item.webSearchItemState;
        // the update lambda may run more than once, so side effects belong out here.
        if (itemType != WebSearchItemType.Idle) {
            item.webSearchItemState.value = itemType
        }
        // MutableStateFlow.update retries the lambda by compare-and-set if another writer changed
        // the value, so the lambda only builds new lists and never mutates orgList.
        messageList.taskMessageList.update { orgList ->
            val taskMessage = orgList.filterIsInstance<WebSearchTaskMessage>().withIndex()
                .find { it.value.messageId.value == item.messageId.value }
            if (taskMessage != null) {
                val orgMessage = taskMessage.value
                val orgItem =
                    orgMessage.messageItemList.value.filterIsInstance<McpMessageItem>().withIndex()
                        .find { it.value.subTaskId == item.subTaskId }
                // The index from withIndex refers to the filtered list, not the full item list, so
                // the real position is found again below by identity.
                val messageItemList = if (orgItem != null) {
                    val message = orgItem.value
                    orgMessage.messageItemList.value.toMutableList().also {
                        val itemIndex = it.indexOfFirst { element -> element === message }
                        if (itemIndex != -1) {
                            // Non-empty strings from the incoming item overwrite and empty ones
                            // keep the stored value, while the item state is always taken from the
                            // incoming item; for example, stored keyword "a" with incoming ""
                            // keeps "a".
                            it[itemIndex] = message.copy(
                                mcpName = if (item.mcpName.value.isNotEmpty()) mutableStateOf(item.mcpName.value) else message.mcpName,
                                mcpIcon = if (item.mcpIcon.value.isNotEmpty()) mutableStateOf(item.mcpIcon.value) else message.mcpIcon,
                                keyword = if (item.keyword.value.isNotEmpty()) mutableStateOf(item.keyword.value) else message.keyword,
                                webSearchItemState = mutableStateOf(item.webSearchItemState.value)
                            )
                        }
                    }
                } else {
                    // With no match, an item with an empty subTaskId is dropped and the list stays
                    // as it was.
                    if (item.subTaskId.isNotEmpty()) {
                        orgMessage.messageItemList.value + item
                    } else {
                        orgMessage.messageItemList.value
                    }
                }
                // This copy only carries the new item list and the old search state into the
                // rebuilt message below.
                val taskMessage = orgMessage.copy(
                    messageItemList = mutableStateOf(messageItemList)
                )
                // A keyword event maps to Idle, so a message already in Start stays Start; only
                // start or complete events replace it.
                val webSearchState =
                    if (searchType == WebSearchType.Idle) taskMessage.webSearchState.value else searchType
                // Rebuilt with fresh MutableState holders so the new message shares no state
                // objects with the one it replaces; conversationId is passed through as is.
                val replaceMessage =
                    WebSearchTaskMessage(
                        conversationId = orgMessage.conversationId,
                        messageId = mutableStateOf(orgMessage.messageId.value),
                        requestId = mutableStateOf(orgMessage.requestId.value),
                        webSearchState = mutableStateOf(webSearchState),
                        messageItemList = mutableStateOf(taskMessage.messageItemList.value)
                    )
                // Position is looked up by identity in the unfiltered list; if it is not found,
                // the list is returned unchanged.
                val index = orgList.indexOfFirst { it === orgMessage }
                if (index != -1) {
                    orgList.toMutableList().also {
                        it[index] = replaceMessage
                    }
                } else {
                    orgList
                }
            } else {
                // An unknown messageId starts a new task message holding only this item, even when
                // its subTaskId is empty, with state from searchType, which may be Idle.
                val message = WebSearchTaskMessage(
                    conversationId = item.conversationId,
                    messageId = mutableStateOf(item.messageId.value),
                    requestId = mutableStateOf(item.requestId.value),
                    webSearchState = mutableStateOf(searchType),
                    messageItemList = mutableStateOf(listOf(item))
                )
                // New task messages go to the front, so the newest search appears first.
                listOf(message) + orgList
            }
        }
    }

    /**
     * Same matching, append and prepend rules as updateMcpItem, applied to WebSearchMessageItem
     * entries only; MCP items in the same message are never matched here.
     */
    fun updateWebSearchItem(bizType: ChatBizType, dataType: ChatDataType, item: WebSearchMessageItem) {
        val searchType = toSearchType(bizType, dataType)
        val itemType = toItemType(bizType, dataType)
        if (itemType != WebSearchItemType.Idle) {
            item.webSearchItemState.value = itemType
        }
        messageList.taskMessageList.update { orgList ->
            val taskMessage = orgList.filterIsInstance<WebSearchTaskMessage>().withIndex()
                .find { it.value.messageId.value == item.messageId.value }
            if (taskMessage != null) {
                val orgMessage = taskMessage.value
                val orgItem =
                    orgMessage.messageItemList.value.filterIsInstance<WebSearchMessageItem>()
                        .withIndex()
                        .find { it.value.subTaskId == item.subTaskId }
                val messageItemList = if (orgItem != null) {
                    val message = orgItem.value
                    orgMessage.messageItemList.value.toMutableList().also {
                        val itemIndex = it.indexOfFirst { element -> element === message }
                        if (itemIndex != -1) {
                            // timestamp, dataType and item state always come from the incoming
                            // item; keyword, detail and webSearchList overwrite only when
                            // non-empty, so an update with an empty result list keeps the earlier
                            // results.
                            it[itemIndex] = message.copy(
                                timestamp = item.timestamp,
                                keyword = if (item.keyword.value.isNotEmpty()) mutableStateOf(item.keyword.value) else message.keyword,
                                webSearchItemState = mutableStateOf(item.webSearchItemState.value),
                                dataType = item.dataType,
                                detail = if (item.detail.value.isNotEmpty()) mutableStateOf(item.detail.value) else message.detail,
                                webSearchList = if (item.webSearchList.value.isNotEmpty()) mutableStateOf(item.webSearchList.value) else message.webSearchList
                            )
                        }
                    }
                } else {
                    // As for MCP items, an unmatched item without a subTaskId is not added.
                    if (item.subTaskId.isNotEmpty()) {
                        orgMessage.messageItemList.value + item
                    } else {
                        orgMessage.messageItemList.value
                    }
                }
                val taskMessage = orgMessage.copy(
                    messageItemList = mutableStateOf(messageItemList)
                )
                // Task state changes only on start or complete events; otherwise the copied state
                // is kept.
                val webSearchState =
                    if (searchType == WebSearchType.Idle) taskMessage.webSearchState.value else searchType
                val replaceMessage =
                    WebSearchTaskMessage(
                        conversationId = orgMessage.conversationId,
                        messageId = mutableStateOf(orgMessage.messageId.value),
                        requestId = mutableStateOf(orgMessage.requestId.value),
                        webSearchState = mutableStateOf(webSearchState),
                        messageItemList = mutableStateOf(taskMessage.messageItemList.value)
                    )
                // Identity lookup in the full list, since the found index applies only to the
                // filtered list.
                val index = orgList.indexOfFirst { it === orgMessage }
                if (index != -1) {
                    orgList.toMutableList().also {
                        it[index] = replaceMessage
                    }
                } else {
                    orgList
                }
            } else {
                // A task message created here starts with the incoming item.
                val message = WebSearchTaskMessage(
                    conversationId = item.conversationId,
                    messageId = mutableStateOf(item.messageId.value),
                    requestId = mutableStateOf(item.requestId.value),
                    webSearchState = mutableStateOf(searchType),
                    messageItemList = mutableStateOf(listOf(item))
                )
                // Prepended like MCP task messages, so both kinds share one newest-first order.
                listOf(message) + orgList
            }
        }
    }
}
