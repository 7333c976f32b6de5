/*
 * Loads one page of a conversation's stored messages from the server and replays them into the
 * live chat, task and web-search repositories. fetchChatHistory posts the request. On success it
 * clears the history task and web-search repositories, then routes each message by its msgType
 * string to a handler. A handler either builds ChatMessage entries in a local list or writes task,
 * clarify and notify state into the history repositories. After all messages are processed, the
 * collected chat messages are placed before the live chat list, and each history task and
 * web-search list is appended to its live counterpart. fetchState and chatHistoryResp are Compose
 * state that keep the outcome and the latest response between calls.
 */
package com.obvivan.agent.capacity.chathistory

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.chathistory.data.ChatHistoryReq
import com.obvivan.agent.capacity.chathistory.data.ChatHistoryResp
import com.obvivan.agent.capacity.chathistory.deserializer.HistoryServerTaskDeserializer
import com.obvivan.agent.capacity.chathistory.deserializer.HistoryServerWebSearchDeserializer
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryTaskRepo
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryWebSearchRepo
import com.obvivan.agent.capacity.chathistory.type.ChatHistoryFetchState
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.ChatMessage
import com.obvivan.agent.compose.chat2.data.ChatWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.data.CommonUserChatContent
import com.obvivan.agent.compose.chat2.data.DetectIntent
import com.obvivan.agent.compose.chat2.data.DetectIntentReceiveDataBean
import com.obvivan.agent.compose.chat2.data.InteractSelectData
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.chattask.data.ClarifyType
import com.obvivan.agent.compose.chattask.data.ComponentStatus
import com.obvivan.agent.compose.chattask.data.NotifyType
import com.obvivan.agent.compose.chattask.data.OptionItem
import com.obvivan.agent.compose.chattask.data.QueryWebsocketReceiveDataBean
import com.obvivan.agent.compose.chattask.data.ReasonType
import com.obvivan.agent.compose.chattask.data.TaskAgentMessage
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage
import com.obvivan.agent.compose.chattask.data.TaskRecommendMessage
import com.obvivan.agent.compose.chattask.data.TaskStateData
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.websearch.data.WebSearchMessage
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatHistoryService(presenter: ChatHistoryPresenter) : KoinComponent {

    /**
     * Repositories are resolved through Koin on first use. The history repositories serve as
     * scratch space that is rebuilt on each successful fetch, while the chat, task and web-search
     * repositories receive the result.
     */
    private val chatWebSearchRepo by inject<ChatWebSearchRepo>()
    private val chatTaskRepo by inject<ChatTaskRepo>()
    private val chatRepo by inject<ChatRepo>()
    /**
     * Public so callers can read the history task state; each successful fetch clears its lists
     * before refilling them.
     */
    val historyTaskRepo by inject<ChatHistoryTaskRepo>()
    private val historyWebSearchRepo by inject<ChatHistoryWebSearchRepo>()

    /**
     * Starts as IDLE. It is set to Fetching before the request and to NoMore, Error or Success on
     * every return path, except the early return for a call made while a fetch is in progress.
     */
    internal val fetchState = mutableStateOf<ChatHistoryFetchState>(ChatHistoryFetchState.IDLE)
    /**
     * Replaced only by a successful response that carries data. Its hasMore gates every later
     * call, so after a response with hasMore false each call returns NoMore without sending a
     * request.
     */
    internal val chatHistoryResp = mutableStateOf(ChatHistoryResp())
    /**
     * Returns the resulting state as well as storing it in fetchState. The scratch repositories
     * are cleared before parsing so handlers see only this page's messages, and they are copied
     * into the live repositories only after every message has been parsed.
     */
    suspend fun fetchChatHistory(conversationId: String): ChatHistoryFetchState {
        if (fetchState.value is ChatHistoryFetchState.Fetching) {
            return fetchState.value
        }

        if (!chatHistoryResp.value.hasMore) {
            val noMore = ChatHistoryFetchState.NoMore
            fetchState.value = noMore
            return noMore
        }

        fetchState.value = ChatHistoryFetchState.Fetching
        val resp: AgentBaseResponse<ChatHistoryResp> = postChatHistory(
            AgentEnvConfig.baseUrl,
            HttpMethod.Post,
            ChatHistoryReq(conversationId, 0),
            StringValues.Empty,
            Parameters.Empty,
        )
        // A failed response and a successful one without data both end in Error, and
        // chatHistoryResp keeps the previous response in either case.
        if (!resp.isSuccess()) {
            val error = ChatHistoryFetchState.Error
            fetchState.value = error
            return error
        }
        val data = resp.data
        if (data == null) {
            val error = ChatHistoryFetchState.Error
            fetchState.value = error
            return error
        }

        // Stored before parsing, so hasMore reflects this page even when some of its messages fail
        // to decode.
        chatHistoryResp.value = data
        // Clearing every history list here means the merge below copies only this page's task and
        // web-search messages. finishMessageMap is cleared too, so notify de-duplication works
        // within one page.
        val historyTaskMessages = historyTaskRepo.taskMessages
        historyTaskMessages.taskPlanList.value = emptyList<TaskPlanMessage>()
        historyTaskMessages.taskClarifyList.value = emptyList<TaskClarifyMessage>()
        historyTaskMessages.taskAgentList.value = emptyList<TaskAgentMessage>()
        historyTaskMessages.taskPolishList.value = emptyList<TaskPolishMessage>()
        historyTaskMessages.taskRecommend.value = TaskRecommendMessage()
        historyTaskMessages.taskStateList.value = emptyList<TaskStateData>()
        historyTaskMessages.finishMessageMap.clear()
        historyWebSearchRepo.messageList.taskMessageList.value = emptyList<WebSearchMessage>()

        // Chat messages are collected locally in processing order, and handlers look up earlier
        // entries here by id. An entry can only be updated if it was created earlier on this same
        // page.
        val tempChatMsgList = mutableListOf<ChatMessage>()
        data.details.forEach { item ->
            item.messages.forEach { msgItem ->
                VLOG.log("ChatHistoryService", msgItem.toString(), true)
                // Each message is logged before routing; a msgType not listed below falls through
                // the when and is ignored.
                when (msgItem.msgType) {
                    // 用户消息
                    "client_chat" -> {
                        handleUserChat(item.conversationId, item.queryId, msgItem.msgId, msgItem.msgData, msgItem.timestamp, tempChatMsgList)
                    }

                    // 服务端助理消息
                    "server_chat" -> {
                        // Only updates an assistant entry that already exists, and server_detect
                        // is what creates it. A server_chat that comes before its server_detect
                        // within the page therefore leaves no text.
                        handleAssistantChat(item.conversationId, item.queryId, msgItem.msgId, msgItem.msgData, tempChatMsgList)
                    }

                    // ai的通知消息，主要用来表示任务已经开始、已经完成
                    "server_notify" -> {
                        handleNotify(historyTaskRepo, item.conversationId, msgItem.msgId, msgItem.msgData)
                    }

                    // 任务相关消息
                    "server_task" -> {
                        HistoryServerTaskDeserializer.handleServerTask(historyTaskRepo, item.conversationId, msgItem.msgId, msgItem.msgData)
                    }

                    // 用户对任务的消息回复
                    "client_clarify" -> {
                        handleClarify(historyTaskRepo, item.conversationId, msgItem.msgId, msgItem.msgData)
                    }

                    // 意图识别消息
                    "server_detect" -> {
                        handleDetect(historyTaskRepo, item.conversationId, item.queryId, msgItem.msgId, msgItem.msgData, msgItem.timestamp, tempChatMsgList)
                    }

                    // web search消息
                    "server_websearch" -> {
                        HistoryServerWebSearchDeserializer.handleWebSearchMessage(historyTaskRepo, historyWebSearchRepo, item.conversationId, msgItem.msgId, msgItem.msgData)
                    }
                }
            }
        }


        // Prepends this page's chat messages to the live list. The loop re-reads and retries
        // whenever compareAndSet fails because the list changed between the read and the write, so
        // a concurrent update is not lost. Example: page [a, b] and live [c] give [a, b, c].
        do {
            val oldChatMessages = chatRepo.messages.messageList.value
            val result = chatRepo.messages.messageList.compareAndSet(
                oldChatMessages,
                tempChatMsgList + oldChatMessages
            )
        } while (!result)

        // Unlike the chat list, the web-search and task history lists are appended after the live
        // lists' current content; each loop below uses the same read-and-retry pattern.
        val oldWebSearchMessages = historyWebSearchRepo.messageList.taskMessageList.value
        do {
            val oldWebSearchMessagesInner = chatWebSearchRepo.messageList.taskMessageList.value
            val result = chatWebSearchRepo.messageList.taskMessageList.compareAndSet(
                oldWebSearchMessagesInner,
                oldWebSearchMessagesInner + oldWebSearchMessages
            )
        } while (!result)

        val oldPlanMessages = historyTaskRepo.taskMessages.taskPlanList.value
        do {
            val oldPlanMessagesInner = chatTaskRepo.messageList.taskPlanList.value
            val result = chatTaskRepo.messageList.taskPlanList.compareAndSet(
                oldPlanMessagesInner,
                oldPlanMessagesInner + oldPlanMessages
            )
        } while (!result)

        val oldClarifyMessages = historyTaskRepo.taskMessages.taskClarifyList.value
        do {
            val oldClarifyMessagesInner = chatTaskRepo.messageList.taskClarifyList.value
            val result = chatTaskRepo.messageList.taskClarifyList.compareAndSet(
                oldClarifyMessagesInner,
                oldClarifyMessagesInner + oldClarifyMessages
            )
        } while (!result)

        val oldAgentMessages = historyTaskRepo.taskMessages.taskAgentList.value
        do {
            val oldAgentMessagesInner = chatTaskRepo.messageList.taskAgentList.value
            val result = chatTaskRepo.messageList.taskAgentList.compareAndSet(
                oldAgentMessagesInner,
                oldAgentMessagesInner + oldAgentMessages
            )
        } while (!result)

        val oldPolishMessages = historyTaskRepo.taskMessages.taskPolishList.value
        do {
            val oldPolishMessagesInner = chatTaskRepo.messageList.taskPolishList.value
            val result = chatTaskRepo.messageList.taskPolishList.compareAndSet(
                oldPolishMessagesInner,
                oldPolishMessagesInner + oldPolishMessages
            )
        } while (!result)

        val oldStateMessages = historyTaskRepo.taskMessages.taskStateList.value
        do {
            val oldStateMessagesInner = chatTaskRepo.messageList.taskStateList.value
            val result = chatTaskRepo.messageList.taskStateList.compareAndSet(
                oldStateMessagesInner,
                oldStateMessagesInner + oldStateMessages
            )
        } while (!result)


        // Success is reported even when the page held no messages or some of them could not be
        // decoded.
        val success = ChatHistoryFetchState.Success
        fetchState.value = success
        return success
    }

    // Decodes the json string, returns null for an empty string or on failure
    private fun <T : Any> decodeOrNull(serializer: KSerializer<T>, str: String): T? {
        return try {
            if (str.isNotEmpty()) {
                // Decoding with the nullable serializer also turns a JSON null literal into null
                // instead of throwing.
                AgentJson.json.decodeFromString(serializer.nullable, str)
            } else {
                null
            }
        } catch (e: Throwable) {
            // Catches every Throwable and logs the raw string, so callers only see null and skip
            // the message.
            Log.e("AgentJson", "decode failed, str: $str - ${e.message}")
            null
        }
    }

    /**
     * A decodable user message is added once per conversation and message id. A repeat with the
     * same ids updates the earlier entry's query id and text, and keeps its original timestamp.
     */
    private fun handleUserChat(
        conversationId: String,
        queryId: String,
        msgId: String,
        dataMessage: String,
        timestamp: Long,
        chatMsgList: MutableList<ChatMessage>,
    ) {
        val content = decodeOrNull(CommonUserChatContent.serializer(), dataMessage) ?: return
        val existing = chatMsgList.filterIsInstance<UserChatMessage>()
            .firstOrNull { it.conversationId == conversationId && it.messageId.value == msgId }
        if (existing != null) {
            updateUserChatMessage(chatMsgList, conversationId, queryId, msgId, content.text)
        } else {
            chatMsgList.add(
                UserChatMessage(
                    conversationId = conversationId,
                    queryId = mutableStateOf(queryId),
                    messageId = mutableStateOf(msgId),
                    timestamp = mutableStateOf(timestamp),
                    commonChatMessage = mutableStateOf(content.text),
                    messageState = mutableStateOf(UserMessageState.Sent),
                )
            )
        }
    }

    /**
     * Finds the first user message matching both ids and resets it to Sent; does nothing when none
     * matches.
     */
    private fun updateUserChatMessage(
        chatMsgList: List<ChatMessage>,
        conversationId: String,
        queryId: String,
        msgId: String,
        message: String,
    ) {
        chatMsgList.filterIsInstance<UserChatMessage>()
            .firstOrNull { it.conversationId == conversationId && it.messageId.value == msgId }
            ?.let {
                it.queryId.value = queryId
                it.commonChatMessage.value = message
                it.messageState.value = UserMessageState.Sent
            }
    }

    /**
     * Only Markdown data is applied. Other data types, and messages whose assistant entry has not
     * been created yet, are dropped.
     */
    private fun handleAssistantChat(
        conversationId: String,
        queryId: String,
        msgId: String,
        dataMessage: String,
        chatMsgList: MutableList<ChatMessage>,
    ) {
        val bean = decodeOrNull(ChatWebsocketReceiveDataBean.serializer(), dataMessage) ?: return
        ChatBizType.fromValue(bean.bizType)
        if (ChatDataType.fromValue(bean.dataType) == ChatDataType.Markdown) {
            val existing = chatMsgList.filterIsInstance<AssistantChatMessage>()
                .firstOrNull { it.conversationId == conversationId && it.messageId.value == msgId }
            if (existing != null) {
                updateAssistantChatMessage(chatMsgList, conversationId, queryId, msgId, bean.content.text)
            }
        }
    }

    /**
     * Marks the matched entry Received and replaces its whole text with this message's content
     * rather than appending to it.
     */
    private fun updateAssistantChatMessage(
        chatMsgList: List<ChatMessage>,
        conversationId: String,
        queryId: String,
        msgId: String,
        message: String,
    ) {
        chatMsgList.filterIsInstance<AssistantChatMessage>()
            .firstOrNull { it.conversationId == conversationId && it.messageId.value == msgId }
            ?.let {
                it.queryId.value = queryId
                it.messageState.value = AssistantMessageState.Received
                it.commonChatMessage.value = message
            }
    }

    /**
     * finishMessageMap records the message ids whose query has finished, so any later notify with
     * such an id on this page is skipped.
     */
    private fun handleNotify(
        historyTaskRepo: ChatHistoryTaskRepo,
        conversationId: String,
        msgId: String,
        dataMessage: String,
    ) {
        val taskMessages = historyTaskRepo.taskMessages
        if (taskMessages.finishMessageMap[msgId] == true) {
            return
        }
        val bean = decodeOrNull(QueryWebsocketReceiveDataBean.serializer(), dataMessage) ?: return
        val notifyType = NotifyType.toDataType(bean.queryStatus)
        val bizType = ChatBizType.fromValue(bean.bizType)
        // Only query notifications pass the server's finishMessage and can mark the id as
        // finished. Task notifications pass an empty finish message and never mark it.
        if (bizType == ChatBizType.NotifyQuery) {
            notifyType.isQueryStarting()
            historyTaskRepo.updateNotifyState(
                conversationId,
                msgId,
                bean.sessionId,
                notifyType,
                ReasonType.toDataType(bean.reason),
                bean.finishMessage
            )
            // An empty msgId is never recorded, so notifications without an id are always
            // processed.
            if (notifyType.isQueryDone() && msgId.isNotEmpty()) {
                taskMessages.finishMessageMap[msgId] = true
            }
        } else if (bizType == ChatBizType.NotifyTask) {
            historyTaskRepo.updateNotifyState(
                conversationId,
                msgId,
                bean.sessionId,
                notifyType,
                ReasonType.toDataType(bean.reason),
                ""
            )
        }
    }

    /**
     * Builds a clarify message, flagged as history, from the user's reply. If the data cannot be
     * decoded or has no list, nothing is recorded.
     */
    private fun handleClarify(
        historyTaskRepo: ChatHistoryTaskRepo,
        conversationId: String,
        msgId: String,
        dataMessage: String,
    ) {
        val data = decodeOrNull(InteractSelectData.serializer(), dataMessage)
        // Each value becomes an Idle option with empty type and text states.
        val clarifyList = data?.list?.map { bean ->
            val options = bean.value.map { option ->
                OptionItem(
                    mutableStateOf(option),
                    mutableStateOf(""),
                    mutableStateOf(""),
                    mutableStateOf(ComponentStatus.Idle),
                )
            }
            ClarifyData(
                bean.clarifyType,
                mutableStateOf(bean.title),
                mutableStateOf(ClarifyType.Idle),
                mutableStateOf(if (bean.value.size == 1) bean.value[0] else ""),
                mutableStateOf(if (bean.value.size == 1) bean.value[0] else ""),
                mutableStateOf(options),
                mutableStateOf(options),
            )
        } ?: return

        val message = TaskClarifyMessage(
            conversationId = conversationId,
            messageId = mutableStateOf(msgId),
            clarify = mutableStateOf(clarifyList),
            isHistory = mutableStateOf(true),
        )
        val taskMessages = historyTaskRepo.taskMessages
        // Matches on message id only. A repeated id replaces the earlier entry in place, keeps its
        // localClarifyId and marks the new message as locally clarified.
        val index = taskMessages.taskClarifyList.value
            .indexOfFirst { it.messageId.value == message.messageId.value }
        if (index != -1) {
            val oldMessage = taskMessages.taskClarifyList.value[index]
            message.localClarified.value = true
            message.localClarifyId = oldMessage.localClarifyId
            // Carry the earlier selection state of each clarify item over to the new message
            val merged = message.clarify.value.map { newData ->
                val oldData = oldMessage.clarify.value.firstOrNull { it.title.value == newData.title.value }
                var dateState = mutableStateOf("")
                var timeState = mutableStateOf("")
                val textOptionState = mutableStateOf<List<OptionItem>>(emptyList())
                val optionState = mutableStateOf<List<OptionItem>>(emptyList())
                if (oldData != null) {
                    // The earlier item's clarifyState decides which state is filled. Checkbox and
                    // radio options go into the option list, text options go into the text option
                    // list, and date and time reuse the new item's state. Any other state leaves
                    // all four empty.
                    when (oldData.clarifyState.value) {
                        ClarifyType.CheckboxOption -> optionState.value = mergeOptions(
                            oldData.optionList.value,
                            newData.optionList.value,
                            ComponentStatus.CheckboxChecked
                        )

                        ClarifyType.TextOption -> textOptionState.value = mergeOptions(
                            oldData.optionList.value,
                            newData.optionList.value,
                            ComponentStatus.Idle
                        )

                        ClarifyType.Date -> dateState = newData.date
                        ClarifyType.Time -> timeState = newData.time
                        ClarifyType.RadioOption -> optionState.value = mergeOptions(
                            oldData.optionList.value,
                            newData.optionList.value,
                            ComponentStatus.RadioSelected
                        )

                        else -> {}
                    }
                    // Type and state come from the earlier item; the title comes from the new one.
                    ClarifyData(
                        oldData.clarifyType,
                        newData.title,
                        oldData.clarifyState,
                        dateState,
                        timeState,
                        textOptionState,
                        optionState,
                    )
                } else {
                    null
                }
            }
            message.clarify.value = merged.filterNotNull()
            taskMessages.taskClarifyList.value = taskMessages.taskClarifyList.value.toMutableList().apply { set(index, message) }
        } else {
            // A new id is placed at the front, so within one page later clarify messages come
            // before earlier ones.
            taskMessages.taskClarifyList.value = listOf(message) + taskMessages.taskClarifyList.value
        }
    }

    /**
     * The result keeps the earlier list's length and order, so options that only exist in the new
     * list are dropped. Each option takes the matching new option's value state when there is one,
     * keeps the earlier type and text, and gets the given status. Example: earlier [A, B], new [A]
     * and CheckboxChecked give A with the new value state and B with the earlier one, both
     * checked.
     */
    private fun mergeOptions(
        oldOptions: List<OptionItem>,
        newOptions: List<OptionItem>,
        status: ComponentStatus,
    ): List<OptionItem> {
        return oldOptions.map { oldItem ->
            val newItem = newOptions.firstOrNull { it.option == oldItem.option }
            OptionItem(
                newItem?.option ?: oldItem.option,
                oldItem.type,
                oldItem.text,
                mutableStateOf(status),
            )
        }
    }

    /**
     * Creates the assistant entry for this reply with empty text and Received state, which a later
     * server_chat fills in. The entry is added for every decodable detect message, whatever its
     * bizType.
     */
    private fun handleDetect(
        historyTaskRepo: ChatHistoryTaskRepo,
        conversationId: String,
        queryId: String,
        msgId: String,
        dataMessage: String,
        timestamp: Long,
        chatMsgList: MutableList<ChatMessage>,
    ) {
        val bean = decodeOrNull(DetectIntentReceiveDataBean.serializer(), dataMessage) ?: return
        chatMsgList.add(
            AssistantChatMessage(
                conversationId = conversationId,
                queryId = mutableStateOf(queryId),
                messageId = mutableStateOf(msgId),
                timestamp = mutableStateOf(timestamp),
                commonChatMessage = mutableStateOf(""),
                messageState = mutableStateOf(AssistantMessageState.Received),
            )
        )
        // Every decodable detect message is also passed to the history task repository with its
        // biz and data types.
        historyTaskRepo.mapToTaskType(
            ChatReceiveMessageType.DetectIntent,
            ChatBizType.fromValue(bean.bizType),
            ChatDataType.fromValue(bean.dataType),
            msgId
        )
        // Intent flags are true only for the exact string "yes"; any other value, including "Yes",
        // gives false. Example: useWebSearch "yes" and useAgent "no" give true and false.
        if (ChatBizType.fromValue(bean.bizType) == ChatBizType.DetectIntent) {
            val detectIntent = DetectIntent(
                mutableStateOf(bean.detectIntent.useWebSearch == "yes"),
                mutableStateOf(bean.detectIntent.useAgent == "yes"),
            )
            if (chatMsgList.isNotEmpty()) {
                // Matches on message id alone. If an earlier assistant entry on this page has the
                // same id, that entry receives the intent instead of the one just added.
                chatMsgList.filterIsInstance<AssistantChatMessage>()
                    .firstOrNull { it.messageId.value == msgId }
                    ?.let { it.detectIntent.value = detectIntent }
            }
        }
    }

    companion object
}
