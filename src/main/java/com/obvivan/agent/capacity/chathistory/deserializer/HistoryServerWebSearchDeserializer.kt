/*
 * Rebuilds one stored web search message from chat history into the history repositories. The
 * entry point skips message ids already marked finished. It then decodes the JSON payload and
 * records the message's task type before routing on the pair of business type and data type.
 * Progress events become WebSearchMessageItem or McpMessageItem updates on the web search repo.
 * Result markdown chunks are stripped of entity, ref and card link syntax and merged by message id
 * into the repo's task message list, with text appended and highlighted keywords collected. Every
 * call changes shared repo state, so chunks for one message must be fed in arrival order to
 * rebuild the text correctly.
 */
package com.obvivan.agent.capacity.chathistory.deserializer

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryTaskRepo
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryWebSearchRepo
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskRefLinkItem
import com.obvivan.agent.compose.websearch.data.MarkdownType
import com.obvivan.agent.compose.websearch.data.McpMessageItem
import com.obvivan.agent.compose.websearch.data.TaskMessageItemMessage
import com.obvivan.agent.compose.websearch.data.WebSearchMessageItem
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage
import com.obvivan.agent.compose.websearch.data.WebSearchTaskMessage
import com.obvivan.agent.compose.websearch.data.WebSearchWebsocketReceiveDataBean
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.nullable

object HistoryServerWebSearchDeserializer {
    /**
     * Returns nothing and changes only the two repos. It does nothing when the id is finished or
     * when the payload is empty or fails to decode.
     */
    fun handleWebSearchMessage(
        historyTaskRepo: ChatHistoryTaskRepo,
        historyWebSearchRepo: ChatHistoryWebSearchRepo,
        conversationId: String,
        msgId: String,
        dataMessage: String
    ) {
        // A missing entry gives null, which is not true, so only ids explicitly marked true are
        // skipped.
        if (historyTaskRepo.taskMessages.finishMessageMap[msgId] != true) {
            val data = runCatching {
                // An empty string becomes null without calling the decoder, so it reaches the
                // early return below without logging a failure.
                if (dataMessage.isNotEmpty()) {
                    // The nullable serializer lets a JSON literal null decode to null instead of
                    // throwing.
                    AgentJson.json.decodeFromString(
                        WebSearchWebsocketReceiveDataBean.serializer().nullable,
                        dataMessage
                    )
                } else {
                    null
                }
            }.onFailure {
                // Decode errors are logged with the raw payload and swallowed, and getOrNull then
                // yields null.
                Log.e("AgentJson", "decode failed, str: " + dataMessage + " - " + it.message)
            }.getOrNull()

            // Returning here also skips mapToTaskType, so an undecodable message leaves no trace
            // in either repo.
            if (data == null) {
                return
            }

            // These enum constants form the routing key below, while the raw data.dataType string
            // is still copied into the built items.
            val bizType = ChatBizType.fromValue(data.bizType)
            val dataType = ChatDataType.fromValue(data.dataType)

            // Runs before the dispatch, so the task type is recorded for every decoded message,
            // including pairs that fall through to the empty else branch.
            historyTaskRepo.mapToTaskType(
                ChatReceiveMessageType.WebSearch,
                bizType,
                dataType,
                msgId
            )

            // A Pair matches only when both parts are equal, so a data type counts only with its
            // listed business type; for example WebSearchResult with SearchKeyword hits the empty
            // else.
            when (bizType to dataType) {
                ChatBizType.WebSearchTask to ChatDataType.WebSearchStart, ChatBizType.WebSearchTask to ChatDataType.WebSearchComplete,
                ChatBizType.WebSearchTask to ChatDataType.ThinkingStart, ChatBizType.WebSearchTask to ChatDataType.ThinkingFinished,
                ChatBizType.WebSearchTask to ChatDataType.SearchKeyword, ChatBizType.WebSearchTask to ChatDataType.SearchProcessing -> {
                    // The six progress events each build a full item from the payload. The repo
                    // gets bizType and dataType to decide how to apply it.
                    historyWebSearchRepo.updateWebSearchItem(
                        bizType,
                        dataType,
                        WebSearchMessageItem(
                            timestamp = data.content.timestamp,
                            conversationId = conversationId,
                            messageId = mutableStateOf(msgId),
                            taskId = data.content.taskId,
                            subTaskId = data.content.subTaskId,
                            mcpName = mutableStateOf(data.content.mcpName),
                            keyword = mutableStateOf(data.content.keyword),
                            dataType = data.dataType,
                            detail = mutableStateOf(data.content.detail),
                            webSearchList = mutableStateOf(
                                data.content.webSearchList.map {
                                    // Each search result entry is copied field by field into its
                                    // own WebSearchProcessing, with every field wrapped in a
                                    // separate state holder.
                                    WebSearchProcessing(
                                        url = mutableStateOf(it.url),
                                        title = mutableStateOf(it.title),
                                        image = mutableStateOf(it.image),
                                        text = mutableStateOf(it.text),
                                        icon = mutableStateOf(it.icon),
                                        websiteName = mutableStateOf(it.websiteName),
                                    )
                                }
                            ),
                        )
                    )
                }

                ChatBizType.WebSearchTask to ChatDataType.SearchStart -> {
                    // The intermediate TaskMessageItemMessage is only read back for its name and
                    // icon and is never stored itself.
                    val item = TaskMessageItemMessage(
                        timestamp = data.content.timestamp,
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        taskId = data.content.taskId,
                        subTaskId = data.content.subTaskId,
                        mcpName = mutableStateOf(data.content.mcpName),
                        mcpIcon = mutableStateOf(data.content.mcpIcon)
                    )

                    // A non-empty MCP name marks the sub-task as an MCP call and creates an MCP
                    // item with icon. An empty name creates a plain web search item that carries
                    // only ids.
                    if (item.mcpName.value.isNotEmpty()) {
                        historyWebSearchRepo.updateMcpItem(
                            bizType, dataType, McpMessageItem(
                                conversationId = item.conversationId,
                                messageId = mutableStateOf(item.messageId.value),
                                taskId = item.taskId,
                                subTaskId = item.subTaskId,
                                mcpName = mutableStateOf(item.mcpName.value),
                                mcpIcon = mutableStateOf(item.mcpIcon.value)
                            )
                        )
                    } else {
                        historyWebSearchRepo.updateWebSearchItem(
                            bizType,
                            dataType,
                            WebSearchMessageItem(
                                conversationId = item.conversationId,
                                messageId = mutableStateOf(item.messageId.value),
                                taskId = item.taskId,
                                subTaskId = item.subTaskId
                            )
                        )
                    }
                }

                // McpKeyword always goes to the MCP item path and carries only ids, the timestamp
                // and the keyword.
                ChatBizType.WebSearchTask to ChatDataType.McpKeyword -> {
                    historyWebSearchRepo.updateMcpItem(
                        bizType, dataType, McpMessageItem(
                            timestamp = data.content.timestamp,
                            conversationId = conversationId,
                            messageId = mutableStateOf(msgId),
                            taskId = data.content.taskId,
                            subTaskId = data.content.subTaskId,
                            keyword = mutableStateOf(data.content.keyword)
                        )
                    )
                }

                ChatBizType.WebSearchTask to ChatDataType.SearchComplete -> {
                    // The completion event does not say which kind of item it closes, so the item
                    // already stored for the sub-task decides which repo method gets the update.
                    val item = TaskMessageItemMessage(
                        timestamp = data.content.timestamp,
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        taskId = data.content.taskId,
                        subTaskId = data.content.subTaskId,
                        mcpName = mutableStateOf(data.content.mcpName)
                    )
                    // Searches the current list snapshot, looking only at WebSearchTaskMessage
                    // entries, by message id.
                    val taskMessages = historyWebSearchRepo.messageList.taskMessageList.value
                        .filterIsInstance<WebSearchTaskMessage>()
                    val taskIndex = taskMessages.indexOfFirst {
                        it.messageId.value == item.messageId.value
                    }

                    // If no task has this message id, or no item in it has this subTaskId, the
                    // completion is dropped and nothing is created.
                    if (taskIndex != -1) {
                        val itemList = taskMessages[taskIndex].messageItemList.value
                        val index = itemList.indexOfFirst {
                            it.subTaskId == item.subTaskId
                        }

                        if (index != -1) {
                            // Any existing item that is not a WebSearchMessageItem is treated as
                            // an MCP item.
                            if (itemList[index] is WebSearchMessageItem) {
                                historyWebSearchRepo.updateWebSearchItem(
                                    bizType,
                                    dataType,
                                    WebSearchMessageItem(
                                        conversationId = item.conversationId,
                                        messageId = mutableStateOf(item.messageId.value),
                                        taskId = item.taskId,
                                        subTaskId = item.subTaskId
                                    )
                                )
                            } else {
                                historyWebSearchRepo.updateMcpItem(
                                    bizType, dataType,
                                    McpMessageItem(
                                        conversationId = item.conversationId,
                                        messageId = mutableStateOf(item.messageId.value),
                                        taskId = item.taskId,
                                        subTaskId = item.subTaskId
                                    )
                                )
                            }
                        }
                    }
                }

                // All four markdown chunk kinds share the link cleanup and the merge below and
                // differ only in markdown state and in text handling.
                ChatBizType.WebSearchResult to ChatDataType.MarkdownStart,
                ChatBizType.WebSearchResult to ChatDataType.Markdown,
                ChatBizType.WebSearchResult to ChatDataType.MarkdownInSensitive,
                ChatBizType.WebSearchResult to ChatDataType.MarkdownFinish -> {
                    // Filled as side effects of the replace lambdas and attached to the stored
                    // message after the merge.
                    val refLinkList = mutableListOf<TaskRefLinkItem>()
                    val cardLinkList = mutableListOf<TaskCardLinkItem>()

                    val replaceText = data.content.text
                        .replace(entityLinkRegex) { matchResult ->
                            val label = matchResult.groupValues[1]
                            return@replace label
                        }
                        .replace(refLinkRegex) { matchResult ->
                            val uuid = matchResult.groupValues[1]
                            refLinkList.add(TaskRefLinkItem(refLink = uuid))
                            return@replace ""
                        }
                        .replace(cardLinkRegex) { matchResult ->
                            // History keeps only the card id, so an empty default card stands in.
                            cardLinkList.add(TaskCardLinkItem())
                            return@replace ""
                        }

                    // Decoded from the same fields as bizType and dataType, so they hold the same
                    // constants.
                    val resultBizType = ChatBizType.fromValue(data.bizType)
                    val resultDataType = ChatDataType.fromValue(data.dataType)

                    // Holds only this chunk's cleaned text. The merge below decides whether it
                    // becomes a new entry or is folded into an existing one.
                    val msgItem = WebSearchResultMessage(
                        timestamp = data.content.timestamp,
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        text = mutableStateOf(replaceText),
                        isHighlight = mutableStateOf(data.content.isHighlight),
                        property = mutableStateOf(data.content.property)
                    )

                    // MarkdownInSensitive falls to Idle, and takeIf turns Idle into null, so
                    // markdownState keeps its default value for that chunk.
                    val markdownType = when (resultBizType to resultDataType) {
                        ChatBizType.WebSearchResult to ChatDataType.MarkdownStart -> {
                            MarkdownType.MarkdownStart
                        }

                        ChatBizType.WebSearchResult to ChatDataType.Markdown -> {
                            MarkdownType.Markdown
                        }

                        ChatBizType.WebSearchResult to ChatDataType.MarkdownFinish -> {
                            MarkdownType.MarkdownFinish
                        }

                        else -> {
                            MarkdownType.Idle
                        }
                    }.takeIf { it != MarkdownType.Idle }
                    markdownType?.let { msgItem.markdownState.value = it }

                    val messageList = historyWebSearchRepo.messageList

                    // Merge the new chunk into an existing result message, or prepend it as a new one
                    messageList.taskMessageList.update { taskMessages ->
                        val resultMessages = taskMessages.filterIsInstance<WebSearchResultMessage>()
                        // Result messages are matched by message id only, not by conversation id.
                        val index = resultMessages.indexOfFirst {
                            it.messageId.value == msgItem.messageId.value
                        }
                        if (index != -1) {
                            val oldMessage = resultMessages[index]
                            // A MarkdownInSensitive chunk replaces the whole text, while other
                            // chunks append to it. For old text "abc" and chunk "xyz", it gives
                            // "xyz" instead of "abcxyz".
                            val text = if (resultDataType == ChatDataType.MarkdownInSensitive) {
                                msgItem.text.value
                            } else {
                                "" + oldMessage.text.value + msgItem.text.value
                            }
                            // A highlighted chunk's text becomes a key mapped to its property.
                            // Repeating the same text overwrites the earlier property, because map
                            // addition keeps the right-hand value.
                            val keywordMap = if (msgItem.isHighlight.value) {
                                oldMessage.keywordMap.value + mapOf(msgItem.text.value to msgItem.property.value)
                            } else {
                                oldMessage.keywordMap.value
                            }
                            // A new object replaces the old one, so the update yields a different
                            // list. State fields take the chunk's latest values, while the link
                            // lists are taken from the old message.
                            val newMessage = WebSearchResultMessage(
                                conversationId = oldMessage.conversationId,
                                messageId = mutableStateOf(oldMessage.messageId.value),
                                requestId = mutableStateOf(oldMessage.requestId.value),
                                markdownState = mutableStateOf(msgItem.markdownState.value),
                                text = mutableStateOf(text),
                                isHighlight = mutableStateOf(msgItem.isHighlight.value),
                                property = mutableStateOf(msgItem.property.value),
                                keywordMap = mutableStateOf(keywordMap),
                                cardLinks = oldMessage.cardLinks,
                                refLinks = oldMessage.refLinks
                            )
                            // Compares by identity to find the exact instance in the full mixed
                            // list, whose position differs from index in the filtered list.
                            val position = taskMessages.indexOfFirst { it === oldMessage }
                            if (position != -1) {
                                // Changes a mutable copy, leaving the previous list value
                                // untouched.
                                taskMessages.toMutableList().apply { set(position, newMessage) }
                            } else {
                                taskMessages
                            }
                        } else {
                            // The first chunk for a message id is prepended, so the newest result
                            // message sits at index 0.
                            listOf(msgItem) + taskMessages
                        }
                    }

                    // refLinkList
                    messageList.taskMessageList.update { taskMessages ->
                        taskMessages.filterIsInstance<WebSearchResultMessage>()
                            .firstOrNull { it.conversationId == conversationId && it.messageId.value == msgId }
                            ?.refLinks?.addAll(refLinkList)
                        // Returns the same list, so the flow's value stays equal. The links reach
                        // the message only through the in-place addAll, and only a message
                        // matching both conversation id and message id receives them.
                        taskMessages
                    }

                    // cardLinkList
                    messageList.taskMessageList.update { taskMessages ->
                        taskMessages.filterIsInstance<WebSearchResultMessage>()
                            .firstOrNull { it.conversationId == conversationId && it.messageId.value == msgId }
                            ?.cardLinks?.addAll(cardLinkList)
                        // Cards follow the same rule as refs: if no message matches both ids, the
                        // collected cards are dropped.
                        taskMessages
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Group 1 is the non-empty label and group 2 is the entity target, which is never read.
     */
    private val entityLinkRegex = Regex("""\[(.+?)\]\(entity://(.+?)\)""")
    /**
     * Matches only an empty label, so ref links with visible text are left alone. Group 1 is the
     * ref id.
     */
    private val refLinkRegex = Regex("""\[\]\(ref://(.+?)\)""")
    private val cardLinkRegex = Regex("""\[\]\(card://(.+?)\)""")
}
