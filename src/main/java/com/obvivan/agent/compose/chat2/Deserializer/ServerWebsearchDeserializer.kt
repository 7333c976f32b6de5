/*
 * Routes one web-search websocket frame for a conversation into the chat repositories.
 * dispatchMessage drops frames for messages already marked finished, decodes the JSON payload,
 * reports non-Markdown frames to the tracker and notifies the task repo. It then branches on the
 * pair of business type and data type. Search-progress and MCP frames become item updates handed
 * to ChatWebSearchRepo. Result frames are merged directly into the repo's task message list,
 * appending streamed text, highlight keywords and reference or card links to the result message
 * with the same message id. The three dependencies are resolved through Koin on first use.
 */
package com.obvivan.agent.compose.chat2.Deserializer

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskRefLinkItem
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.websearch.data.MarkdownType
import com.obvivan.agent.compose.websearch.data.McpMessageItem
import com.obvivan.agent.compose.websearch.data.TaskMessageItemMessage
import com.obvivan.agent.compose.websearch.data.WebSearchMessageItem
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage
import com.obvivan.agent.compose.websearch.data.WebSearchTaskMessage
import com.obvivan.agent.compose.websearch.data.WebSearchWebsocketReceiveDataBean
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A singleton, so the repos and service it holds are shared by every caller in the process.
 */
object ServerWebsearchDeserializer : KoinComponent {

    /**
     * Each dependency is a Koin lazy handle, resolved on the first .value access rather than when
     * the object is initialised.
     */
    private val taskRepoLazy = inject<ChatTaskRepo>()
    private val webSearchRepoLazy = inject<ChatWebSearchRepo>()
    private val onSiteServiceLazy = inject<ChatOnSiteService>()

    /**
     * Exposes the web-search repo so outside code reaches the same instance this dispatcher writes
     * into.
     */
    val webSearchRepo: ChatWebSearchRepo
        get() = webSearchRepoLazy.value

    /**
     * msgData is the raw JSON text of one frame. conversationId and msgId come from the caller and
     * are copied into every item built below, and msgId is the key used to find earlier messages
     * to merge into.
     */
    fun dispatchMessage(conversationId: String, msgId: String, msgData: String) {
        // Frames that arrive after the task repo has flagged this message id as finished are
        // ignored, so late chunks cannot extend a completed message.
        if (taskRepoLazy.value.messageList.finishMessageMap[msgId] == true) {
            return
        }

        // 直接解析为 WebSearch 的 data 类型
        val websocketBaseData = try {
            // Empty input skips decoding. Both empty input and a decode failure yield null and end
            // the call at the elvis return.
            if (msgData.isNotEmpty()) {
                // The nullable serializer lets a JSON null body decode to null instead of
                // throwing.
                AgentJson.json.decodeFromString(
                    ChatWebsocketBaseDataBean.serializer(WebSearchWebsocketReceiveDataBean.serializer()).nullable,
                    msgData
                )
            } else {
                null
            }
        } catch (e: Throwable) {
            // Any Throwable is caught, so one malformed frame is logged and dropped instead of
            // propagating to the caller.
            Log.e("AgentJson", "decode failed, str: " + msgData + " - " + e.message)
            null
        } ?: return
        // A frame without a data section carries nothing to route. After this check the compiler
        // treats websocketBaseData.data as non-null in the branches below.
        val receiveData = websocketBaseData.data ?: return
        // 解析bizType和dataType
        val bizType = ChatBizType.fromValue(receiveData.bizType)
        val dataType = ChatDataType.fromValue(receiveData.dataType)

        // Only plain Markdown chunks skip tracking. Every other data type, including MarkdownStart
        // and MarkdownFinish, is reported once per frame.
        if (dataType != ChatDataType.Markdown) {
            AgentTracker("chat_websocket_server_websearch").also {
                it.putParam(conversationId, "conversation_id")
                it.putParam(msgId, "message_id")
                it.putParam(bizType.value, "biz_type")
                it.putParam(dataType.value, "data_type")
                it.putParam("", "task_id")
                it.putParam("", "sub_task_id")
            }.track()
        }

        // The task repo is told about every decoded frame, whether or not a branch below handles
        // it.
        taskRepoLazy.value.dispatchChatMessage(
            receiveType = ChatReceiveMessageType.WebSearch,
            bizType = bizType,
            dataType = dataType,
            messageId = msgId
        )

        // Matching on a Pair compares both enums, so the same data type can lead to different
        // handling under WebSearchTask and under WebSearchResult.
        when (bizType to dataType) {
            // All six progress types build a full search item from the frame content, including a
            // converted copy of each web result entry. updateSearchItem receives the data type to
            // decide how it changes the stored list.
            ChatBizType.WebSearchTask to ChatDataType.WebSearchStart,
            ChatBizType.WebSearchTask to ChatDataType.WebSearchComplete,
                ChatBizType.WebSearchTask to ChatDataType.ThinkingStart,
            ChatBizType.WebSearchTask to ChatDataType.ThinkingFinished,
            ChatBizType.WebSearchTask to ChatDataType.SearchKeyword,
            ChatBizType.WebSearchTask to ChatDataType.SearchProcessing -> {
                // 搜索过程数据
                webSearchRepo.updateSearchItem(
                    bizType, dataType, WebSearchMessageItem(
                        timestamp = websocketBaseData.data.content.timestamp,
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        taskId = websocketBaseData.data.content.taskId,
                        subTaskId = websocketBaseData.data.content.subTaskId,
                        mcpName = mutableStateOf(websocketBaseData.data.content.mcpName),
                        keyword = mutableStateOf(websocketBaseData.data.content.keyword),
                        dataType = websocketBaseData.data.dataType,
                        detail = mutableStateOf(websocketBaseData.data.content.detail),
                        webSearchList = mutableStateOf(
                            websocketBaseData.data.content.webSearchList.map { processing ->
                                WebSearchProcessing(
                                    mutableStateOf(processing.url),
                                    mutableStateOf(processing.title),
                                    mutableStateOf(processing.image),
                                    mutableStateOf(processing.text),
                                    mutableStateOf(processing.icon),
                                    mutableStateOf(processing.websiteName)
                                )
                            }
                        )
                    )
                )
            }
            // The start frame is routed by mcpName. For example, a name such as "maps" creates an
            // MCP item carrying name and icon via updateMcpItem, while an empty name sends a bare
            // search item with only ids to updateSearchItem.
            ChatBizType.WebSearchTask to ChatDataType.SearchStart -> {
                // 搜索开始
                TaskMessageItemMessage(
                    timestamp = websocketBaseData.timestamp,
                    conversationId = conversationId,
                    messageId = mutableStateOf(msgId),
                    taskId = websocketBaseData.data.content.taskId,
                    subTaskId = websocketBaseData.data.content.subTaskId,
                    mcpName = mutableStateOf(websocketBaseData.data.content.mcpName),
                    mcpIcon = mutableStateOf(websocketBaseData.data.content.mcpIcon)
                ).also { item ->
                    if (item.mcpName.value.isNotEmpty()) {
                        webSearchRepo.updateMcpItem(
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
                        webSearchRepo.updateSearchItem(
                            bizType, dataType, WebSearchMessageItem(
                                conversationId = item.conversationId,
                                messageId = mutableStateOf(item.messageId.value),
                                taskId = item.taskId,
                                subTaskId = item.subTaskId
                            )
                        )
                    }
                }
            }
            // Keyword frames always go to updateMcpItem with the keyword. No check is made here
            // that a matching start frame was seen.
            ChatBizType.WebSearchTask to ChatDataType.McpKeyword -> {
                // 搜索关键字
                McpMessageItem(
                    timestamp = websocketBaseData.timestamp,
                    conversationId = conversationId,
                    messageId = mutableStateOf(msgId),
                    taskId = websocketBaseData.data.content.taskId,
                    subTaskId = websocketBaseData.data.content.subTaskId,
                    keyword = mutableStateOf(websocketBaseData.data.content.keyword)
                ).also { item ->
                    webSearchRepo.updateMcpItem(
                        bizType, dataType, item
                    )
                }
            }
            // Completion carries only ids, so the kind of item recorded earlier for this sub-task
            // decides which repo method receives it.
            ChatBizType.WebSearchTask to ChatDataType.SearchComplete -> {
                // 搜索结束
                val item = TaskMessageItemMessage(
                    timestamp = websocketBaseData.timestamp,
                    conversationId = conversationId,
                    messageId = mutableStateOf(msgId),
                    taskId = websocketBaseData.data.content.taskId,
                    subTaskId = websocketBaseData.data.content.subTaskId,
                    mcpName = mutableStateOf(websocketBaseData.data.content.mcpName)
                )

                // 查找已有的搜索消息，找不到则不处理
                val taskMessages = webSearchRepo.messageList.taskMessageList.value
                    .filterIsInstance<WebSearchTaskMessage>()
                // The lookup needs both this message id and the sub-task id below. If either is
                // missing, the completion frame is dropped silently.
                val index = taskMessages.indexOfFirst { it.messageId.value == item.messageId.value }
                if (index != -1) {
                    val taskMessage = taskMessages[index]
                    val subIndex = taskMessage.messageItemList.value.indexOfFirst { it.subTaskId == item.subTaskId }
                    if (subIndex != -1) {
                        // An earlier WebSearchMessageItem sends the completion to
                        // updateSearchItem. Any other item type is treated as MCP.
                        if (taskMessage.messageItemList.value[subIndex] is WebSearchMessageItem) {
                            webSearchRepo.updateSearchItem(
                                bizType, dataType, WebSearchMessageItem(
                                    conversationId = item.conversationId,
                                    messageId = mutableStateOf(item.messageId.value),
                                    taskId = item.taskId,
                                    subTaskId = item.subTaskId
                                )
                            )
                        } else {
                            webSearchRepo.updateMcpItem(
                                bizType, dataType, McpMessageItem(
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
            // Result frames stream the answer text. Each one is merged into a single
            // WebSearchResultMessage per message id.
            ChatBizType.WebSearchResult to ChatDataType.MarkdownStart,
            ChatBizType.WebSearchResult to ChatDataType.Markdown,
            ChatBizType.WebSearchResult to ChatDataType.MarkdownInSensitive,
            ChatBizType.WebSearchResult to ChatDataType.MarkdownFinish -> {
                // MarkdownInSensitive supplies a replacement text from insensitiveResp.
                // Highlighted chunks are wrapped as an opening angle bracket with U+200C and
                // U+200D with a closing bracket. Other chunks are used as they are.
                var text = if (dataType == ChatDataType.MarkdownInSensitive) {
                    websocketBaseData.data.content.insensitiveResp
                } else if (websocketBaseData.data.content.isHighlight) {
                    "<\u200C${websocketBaseData.data.content.text}\u200D>" // 这里的   字符是用来标记高亮的
                } else {
                    websocketBaseData.data.content.text
                }

                // This is called on every result frame, not only the first one.
                onSiteServiceLazy.value.notifyWaitingCancelled()
                // 文本消息
                val item = WebSearchResultMessage(
                    timestamp = websocketBaseData.timestamp,
                    conversationId = conversationId,
                    messageId = mutableStateOf(msgId),
                    text = mutableStateOf(text),
                    isHighlight = mutableStateOf(websocketBaseData.data.content.isHighlight),
                    property = mutableStateOf(websocketBaseData.data.content.property)
                ).also {
                    // MarkdownInSensitive is not listed, so for it markdownState keeps whatever
                    // value WebSearchResultMessage is constructed with.
                    when (bizType to dataType) {
                        ChatBizType.WebSearchResult to ChatDataType.MarkdownStart -> {
                            it.markdownState.value = MarkdownType.MarkdownStart
                        }

                        ChatBizType.WebSearchResult to ChatDataType.Markdown -> {
                            it.markdownState.value = MarkdownType.Markdown
                        }

                        ChatBizType.WebSearchResult to ChatDataType.MarkdownFinish -> {
                            it.markdownState.value = MarkdownType.MarkdownFinish
                        }
                    }
                }

                // 合并到已有的结果消息，找不到则插入到列表最前面
                webSearchRepo.messageList.taskMessageList.update { list ->
                    val resultMessages = list.filterIsInstance<WebSearchResultMessage>()
                    // The index is within the filtered result list, not within the full list,
                    // which may also contain task messages.
                    val index = resultMessages.indexOfFirst { it.messageId.value == item.messageId.value }
                    if (index != -1) {
                        val oldMessage = resultMessages[index]
                        // Normal chunks append to the stored text, so "Hello" followed by " world"
                        // gives "Hello world". An InSensitive frame replaces the whole text
                        // instead.
                        val newText = if (dataType == ChatDataType.MarkdownInSensitive) {
                            item.text.value
                        } else {
                            "${oldMessage.text.value}${item.text.value}"
                        }
                        // Highlighted chunks add an entry keyed by the wrapped text, markers
                        // included, mapping to the chunk's property. A repeated key overwrites the
                        // earlier property.
                        val keywordMap = if (item.isHighlight.value) {
                            oldMessage.keywordMap.value + mapOf(item.text.value to item.property.value)
                        } else {
                            oldMessage.keywordMap.value
                        }
                        // A new message object is built instead of editing the old one in place.
                        // Ids and requestId come from the old message and state fields from the
                        // new chunk. The link collections are passed through, so earlier links are
                        // kept.
                        val newMessage = WebSearchResultMessage(
                            conversationId = oldMessage.conversationId,
                            messageId = mutableStateOf(oldMessage.messageId.value),
                            requestId = mutableStateOf(oldMessage.requestId.value),
                            markdownState = mutableStateOf(item.markdownState.value),
                            text = mutableStateOf(newText),
                            isHighlight = mutableStateOf(item.isHighlight.value),
                            property = mutableStateOf(item.property.value),
                            keywordMap = mutableStateOf(keywordMap),
                            cardLinks = oldMessage.cardLinks,
                            refLinks = oldMessage.refLinks
                        )
                        // An identity lookup finds the real position in the full list. With [task,
                        // result], the filtered index is 0 but the position is 1.
                        val position = list.indexOfFirst { it === oldMessage }
                        if (position != -1) {
                            list.toMutableList().also { it[position] = newMessage }
                        } else {
                            list
                        }
                    } else {
                        // With no earlier result for this id, the new message goes first in the
                        // list.
                        listOf(item) + list
                    }
                }
            }

            // Links attach only to an existing result message with the same conversation and
            // message id. If none exists, the link is discarded.
            ChatBizType.WebSearchResult to ChatDataType.RefLink -> {
                // 参考链接
                val item = TaskRefLinkItem(
                    refLink = websocketBaseData.data.content.refUrl
                )
                webSearchRepo.messageList.taskMessageList.update { list ->
                    list.filterIsInstance<WebSearchResultMessage>().firstOrNull {
                        it.conversationId == conversationId && it.messageId.value == msgId
                    }?.let { message ->
                        message.refLinks.add(item)
                        // Each reference link also appends one invisible U+200E character inside
                        // angle brackets to the text, marking where in the stream the link
                        // arrived.
                        message.text.value = message.text.value + "<\u200e>"
                    }
                    // The same list instance is returned, so the flow's value does not change. The
                    // update is seen only through the message's own text state and link
                    // collection.
                    list
                }
            }

            // A card link copies its picture, page, title and MCP fields from the frame, then
            // follows the same lookup as reference links.
            ChatBizType.WebSearchResult to ChatDataType.CardLink -> {
                // 卡片链接
                val item = TaskCardLinkItem(
                    picUrl = websocketBaseData.data.content.picUrl,
                    pageUrl = websocketBaseData.data.content.pageUrl,
                    title = websocketBaseData.data.content.title,
                    mcpIcon = websocketBaseData.data.content.mcpIcon,
                    mcpName = websocketBaseData.data.content.mcpName
                )
                webSearchRepo.messageList.taskMessageList.update { list ->
                    list.filterIsInstance<WebSearchResultMessage>().firstOrNull {
                        it.conversationId == conversationId && it.messageId.value == msgId
                    }?.let { message ->
                        message.cardLinks.add(item)
                        // Card links append U+200F inside angle brackets, which differs from the
                        // U+200E used for reference links.
                        message.text.value = message.text.value + "<\u200f>"
                    }
                    list
                }
            }
        }
    }
}
