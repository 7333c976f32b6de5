/*
 * Keeps a newest-first list of web-search task messages and folds streamed events into it, one
 * item at a time. Each update call maps the (bizType, dataType) pair to a task-level state and an
 * item-level state, then rewrites the MutableStateFlow list inside update(). Inside update() it
 * finds the task by messageId, merges or appends the item by subTaskId, and swaps in a rebuilt
 * task at the same position. An unknown messageId starts a new task at the front of the list.
 * Web-search items and MCP items share this list and lookup path, and the read methods query the
 * head of the list or one task's keywords.
 */
package com.obvivan.agent.compose.websearch.repo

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

class ChatWebSearchRepo {

    /**
     * Its taskMessageList is written only through update() in this class; index 0 is always the
     * most recently created task, because new tasks are prepended.
     */
    val messageList = WebSearchMessageList()

    /**
     * Merges one web-search event into the task whose messageId matches itemMessage, or starts a
     * new task. Within a task, items are matched only against WebSearchMessageItem entries with
     * the same subTaskId.
     */
    fun updateSearchItem(
        bizType: ChatBizType,
        dataType: ChatDataType,
        itemMessage: WebSearchMessageItem
    ) {
        val type = toSearchType(bizType, dataType)
        // Example: (WebSearchTask, SearchKeyword) gives type Idle and itemType ItemSearchKeyword,
        // so the task keeps its state while the item moves to the keyword step.
        val itemType = toItemType(bizType, dataType)
        // Idle means this event carries no item-level step, so a stored item keeps the state it
        // had. This write happens outside update() because that lambda may run more than once.
        if (itemType != WebSearchItemType.Idle) {
            itemMessage.webSearchItemState.value = itemType
        }
        // The lambda must build new lists from curList and not mutate it, since update() may
        // discard a result and retry with a fresher list.
        messageList.taskMessageList.update { curList ->
            val message = curList.filterIsInstance<WebSearchTaskMessage>()
                .find { it.messageId.value == itemMessage.messageId.value }
            if (message != null) {
                val curItem =
                    message.messageItemList.value.filterIsInstance<WebSearchMessageItem>()
                        .find { it.subTaskId == itemMessage.subTaskId }
                // An unmatched item with an empty subTaskId is dropped when the task already
                // exists, leaving the item list unchanged.
                val newItemList = if (curItem == null) {
                    // 新生成的subTask
                    if (itemMessage.subTaskId.isNotEmpty()) {
                        message.messageItemList.value + itemMessage
                    } else {
                        message.messageItemList.value
                    }
                } else {
                    // Merge rule for each field: a non-empty incoming value replaces the stored
                    // one, and an empty one keeps the stored state object. Example: a
                    // SearchProcessing event with no keywords keeps the keywords from the earlier
                    // SearchKeyword event.
                    val newKeyword = if (itemMessage.keyword.value.isNotEmpty()) {
                        mutableStateOf(itemMessage.keyword.value)
                    } else {
                        curItem.keyword
                    }
                    val newDetail = if (itemMessage.detail.value.isNotEmpty()) {
                        mutableStateOf(itemMessage.detail.value)
                    } else {
                        curItem.detail
                    }
                    val newWebSearchList = if (itemMessage.webSearchList.value.isNotEmpty()) {
                        mutableStateOf(itemMessage.webSearchList.value)
                    } else {
                        curItem.webSearchList
                    }
                    // Timestamp and dataType always come from the incoming event, while the item
                    // state is kept only when this event maps to Idle.
                    val newItem = curItem.copy(
                        timestamp = itemMessage.timestamp,
                        keyword = newKeyword,
                        webSearchItemState = if (itemType == WebSearchItemType.Idle) curItem.webSearchItemState else mutableStateOf(itemMessage.webSearchItemState.value),
                        dataType = itemMessage.dataType,
                        detail = newDetail,
                        webSearchList = newWebSearchList,
                    )
                    // The lookup is by identity with curItem, which came from this same list, so
                    // the merged item takes the old item's slot and item order is kept.
                    curItem.let { curMessage ->
                        val variantList = message.messageItemList.value.toMutableList()
                        val index = variantList.indexOfFirst { it === curMessage }
                        if (index != -1) {
                            variantList[index] = newItem
                        }
                        variantList
                    }
                }
                val copyMessage =
                    message.copy(messageItemList = mutableStateOf(newItemList))
                // The rebuilt task gets fresh state holders, so the list handed back to update()
                // holds a different object than curList did. Task state: Start or Complete
                // overrides the stored value, and Idle keeps it. Example: a ThinkingStart event
                // leaves a Start task at Start.
                val newMessage = WebSearchTaskMessage(
                    timestamp = message.timestamp,
                    conversationId = message.conversationId,
                    messageId = mutableStateOf(message.messageId.value),
                    requestId = mutableStateOf(message.requestId.value),
                    webSearchState = mutableStateOf(type.takeIf { it != WebSearchType.Idle }
                        ?: message.webSearchState.value),
                    messageItemList = mutableStateOf(copyMessage.messageItemList.value)
                )

                curList.let { currentList ->
                    val variantList = curList.toMutableList()
                    // Lookup by identity keeps the task at its current position instead of moving
                    // it.
                    val index = currentList.indexOfFirst { it === message }
                    if (index != -1) {
                        variantList[index] = newMessage
                    }

                    variantList
                }
            } else {
                // The new task starts with this call's item.
                val newMessage = WebSearchTaskMessage(
                    timestamp = itemMessage.timestamp,
                    conversationId = itemMessage.conversationId,
                    messageId = mutableStateOf(itemMessage.messageId.value),
                    requestId = mutableStateOf(itemMessage.requestId.value),
                    webSearchState = mutableStateOf(type),
                    messageItemList = mutableStateOf(listOf(itemMessage))
                )
                // Prepending makes this task the one latestMessageId() reports. Unlike the branch
                // above, the item is kept here even when its subTaskId is empty.
                val newMessageList = listOf(newMessage)
                newMessageList + curList
            }
        }
    }

    /**
     * Same flow as updateSearchItem for McpMessageItem entries. An MCP item and a web-search item
     * with the same subTaskId are never matched to each other. The merge differs: mcpName, mcpIcon
     * and keyword follow the non-empty-replaces rule, and timestamp and dataType keep the stored
     * values. The stored item state is always replaced with the incoming item's state, even when
     * itemType is Idle.
     */
    fun updateMcpItem(
        bizType: ChatBizType,
        dataType: ChatDataType,
        itemMessage: McpMessageItem
    ) {
        val type = toSearchType(bizType, dataType)
        val itemType = toItemType(bizType, dataType)
        // This write happens before update() for the same reason as in updateSearchItem: the
        // lambda may run more than once.
        if (itemType != WebSearchItemType.Idle) {
            itemMessage.webSearchItemState.value = itemType
        }
        messageList.taskMessageList.update { curList ->
            val message = curList.filterIsInstance<WebSearchTaskMessage>()
                .find { it.messageId.value == itemMessage.messageId.value }
            if (message != null) {
                val curItem =
                    message.messageItemList.value.filterIsInstance<McpMessageItem>()
                        .find { it.subTaskId == itemMessage.subTaskId }
                val newItemList = if (curItem == null) {
                    // 新生成的subTask
                    if (itemMessage.subTaskId.isNotEmpty()) {
                        // A new subtask is appended at the end, after every earlier item of the
                        // task.
                        message.messageItemList.value + itemMessage
                    } else {
                        message.messageItemList.value
                    }
                } else {
                    val newMcpName = if (itemMessage.mcpName.value.isNotEmpty()) {
                        mutableStateOf(itemMessage.mcpName.value)
                    } else {
                        curItem.mcpName
                    }
                    val newMcpIcon = if (itemMessage.mcpIcon.value.isNotEmpty()) {
                        mutableStateOf(itemMessage.mcpIcon.value)
                    } else {
                        curItem.mcpIcon
                    }
                    val newKeyword = if (itemMessage.keyword.value.isNotEmpty()) {
                        mutableStateOf(itemMessage.keyword.value)
                    } else {
                        curItem.keyword
                    }
                    val newItem = curItem.copy(
                        mcpName = newMcpName,
                        mcpIcon = newMcpIcon,
                        webSearchItemState = mutableStateOf(itemMessage.webSearchItemState.value),
                        keyword = newKeyword
                    )
                    curItem.let { curMessage ->
                        val variantList = message.messageItemList.value.toMutableList()
                        val index = variantList.indexOfFirst { it === curMessage }
                        if (index != -1) {
                            variantList[index] = newItem
                        }
                        variantList
                    }
                }
                // Task state follows the same Start/Complete-overrides, Idle-keeps rule as for
                // web-search items.
                val copyMessage =
                    message.copy(messageItemList = mutableStateOf(newItemList))
                val newMessage = WebSearchTaskMessage(
                    timestamp = message.timestamp,
                    conversationId = message.conversationId,
                    messageId = mutableStateOf(message.messageId.value),
                    requestId = mutableStateOf(message.requestId.value),
                    webSearchState = mutableStateOf(type.takeIf { it != WebSearchType.Idle }
                        ?: message.webSearchState.value),
                    messageItemList = mutableStateOf(copyMessage.messageItemList.value)
                )

                curList.let { currentList ->
                    val variantList = curList.toMutableList()
                    val index = currentList.indexOfFirst { it === message }
                    if (index != -1) {
                        variantList[index] = newMessage
                    }

                    variantList
                }
            } else {
                // The new task starts with this call's item and uses the task state mapped from
                // this event.
                val newMessage = WebSearchTaskMessage(
                    timestamp = itemMessage.timestamp,
                    conversationId = itemMessage.conversationId,
                    messageId = mutableStateOf(itemMessage.messageId.value),
                    requestId = mutableStateOf(itemMessage.requestId.value),
                    webSearchState = mutableStateOf(type),
                    messageItemList = mutableStateOf(listOf(itemMessage))
                )
                val newMessageList = listOf(newMessage)
                newMessageList + curList
            }
        }
    }

    /**
     * Reads the head of the list, the newest task, and returns an empty string when there are no
     * tasks.
     */
    fun latestMessageId(): String {
        return messageList.taskMessageList.value.firstOrNull()?.messageId?.value.orEmpty()
    }

    /**
     * Returns the keywords of the first item of the last task whose id matches. If no task
     * matches, the task has no items, or the chain yields null, the result is an empty list.
     */
    fun findKeywordsByMessageId(
        messageId: String,
    ): List<String> {
        return messageList.taskMessageList.value.filterIsInstance<WebSearchTaskMessage>()
            .findLast { it.messageId.value == messageId }?.messageItemList?.value?.firstOrNull()?.keyword?.value
            ?: emptyList()
    }

    companion object {
        /**
         * Only the start and complete events of WebSearchTask change task state. Every other pair
         * gives Idle, which the update methods treat as "keep the current task state".
         */
        fun toSearchType(bizType: ChatBizType, dataType: ChatDataType): WebSearchType {
            return when (bizType to dataType) {
                ChatBizType.WebSearchTask to ChatDataType.WebSearchStart -> WebSearchType.Start
                ChatBizType.WebSearchTask to ChatDataType.WebSearchComplete -> WebSearchType.Complete
                else -> WebSearchType.Idle
            }
        }

        /**
         * McpKeyword and SearchKeyword both map to ItemSearchKeyword. Any bizType other than
         * WebSearchTask gives Idle, so the item state is left as it was.
         */
        fun toItemType(bizType: ChatBizType, dataType: ChatDataType): WebSearchItemType {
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
    }
}
