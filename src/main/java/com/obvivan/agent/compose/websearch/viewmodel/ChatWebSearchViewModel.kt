/*
 * Keeps the chat screen's shared ChatIntent in step with web search data and turns web search UI
 * events into navigation, tracking, task cancellation and input text. At creation it launches
 * collectors on the main dispatcher for chat messages, task states and web search task messages.
 * Each collector recomputes state from the repositories and writes it inside a mutable snapshot.
 * handleEvents collects events for as long as its composable stays in composition, then returns
 * the same intent, so the screen reads what this class writes. The bottom bar task card is shown,
 * hidden and described from the last chat message's task state and the first keyword of the web
 * search.
 */
package com.obvivan.agent.compose.websearch.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.api.ChatRecommendApiPresenter
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.ChatInputMode
import com.obvivan.agent.compose.chat2.ui.ChatNavDestination
import com.obvivan.agent.compose.chat2.ui.uistate.ChatSoftwareKeyboardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Desc
import com.obvivan.agent.compose.chat2.ui.uistate.PointColor
import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskState
import com.obvivan.agent.compose.chat2.ui.uistate.TitleColor
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.compose.websearch.data.WebSearchMessageItem
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage
import com.obvivan.agent.compose.websearch.data.WebSearchTaskMessage
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import com.obvivan.agent.util.AgentRouterUtils
import com.obvivan.agent.util.collectWithoutReplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

internal class ChatWebSearchViewModel: BaseViewModel<ChatIntent>(){

    internal val globalNavAction by inject<GlobalNavController>()
    val taskRepo by inject<ChatTaskRepo>()

    val chatRepo by inject<ChatRepo>()
    internal val chatWebSearchRepo by inject<ChatWebSearchRepo>()
    private val chatRecommendApi by inject<ChatRecommendApiPresenter>()

    internal val chatWebsocketClient by inject<ChatWebsocketClient>()
    private val chatScreenDiScope = ChatScreenDiManager.getScope()
    /**
     * All state this class writes goes into this ChatIntent, which is fetched from the chat screen
     * scope that ChatScreenDiManager holds.
     */
    internal val intent = chatScreenDiScope.get<ChatIntent>()

    init {
        // A first sync at creation, so existing assistant messages get their web search state
        // without waiting for a collector below to emit.
        viewModelScope.launch(Dispatchers.Main) {
            // Applies all list and value writes in one step, so observers never see an assistant
            // message half updated.
            Snapshot.withMutableSnapshot {
                updateWebSearchMessages()
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            // The emitted list is ignored. Each emission looks up the task state of the last chat
            // message again, using an empty id when there is no last message.
            taskRepo.messageList.taskStateList.collectWithoutReplay { taskStateList ->
                val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = taskRepo.findTaskState(messageId).taskState
                Snapshot.withMutableSnapshot {
                    updateChatTaskCardUi(taskState)
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            chatRepo.messages.messageList.collectWithoutReplay {
                Snapshot.withMutableSnapshot {
                    updateWebSearchMessages()
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            // Two separate snapshots: message state is synced first, then only the card
            // description is refreshed from the same task state.
            chatWebSearchRepo.messageList.taskMessageList.collectWithoutReplay { messages ->
                Snapshot.withMutableSnapshot {
                    updateWebSearchMessages()
                }
                val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = taskRepo.findTaskState(messageId).taskState
                Snapshot.withMutableSnapshot {
                    updateChatTaskCardWebSearchKeywordUi(taskState)
                }
            }
        }
    }

    @Composable
    override fun handleEvents(intentEvents: Flow<Event>): ChatIntent {
        // Keyed on Unit, so collection starts once when this enters composition and is cancelled
        // when it leaves.
        LaunchedEffect(Unit) {
            intentEvents.collect { event ->
                if (event is WebSearchEvent.WebSearchItemClicked) {
                    AgentTracker("check_search_links").apply {
                        // The clicked link's URL is tracked under "content" before the page opens,
                        // with the URL also used as the page title.
                        putParam(event.data.url.value, "content") // 跳转链接
                    }.track()
                    val data = event.data
                    AgentRouterUtils.openWebPage(
                        title = data.url.value,
                        url = data.url.value
                    )
                } else if (event is WebSearchEvent.WebSearchStopClicked) {
                    // The connection state toast and check run before the cancel and the stop
                    // message are sent.
                    showConnectionStateToast(
                        chatWebsocketClient.connectionState.value,
                        silent = false
                    )
                    chatWebsocketClient.checkConnectingState()

                    // Uses the conversation id of the first task message, or an empty string when
                    // the list is empty, together with the latest web search message id.
                    taskRepo.cancelTask(
                        chatWebSearchRepo.messageList.taskMessageList.value.firstOrNull()?.conversationId ?: "",
                        chatWebSearchRepo.latestMessageId()
                    )

                    // Sends "stop_task" over the websocket for the latest message, carrying the
                    // event's query id.
                    chatWebsocketClient.sendTaskMessage(
                        chatWebSearchRepo.latestMessageId(),
                        event.queryId,
                        "stop_task"
                    )
                }  else if (event is WebSearchEvent.AgentWebSearchCardLinkMore) {
                    globalNavAction.navigate(
                        ChatNavDestination.ChatCardLinks,
                        mapOf(
                            "conversation_id" to event.conversationId,
                            "message_id" to event.messageId,
                            "source" to "web_search"
                        )
                    )
                } else if (event is WebSearchEvent.WebSearchMarkdownKeyword) {
                    // The callback receives the trimmed keyword text with the cursor placed at its
                    // end and takes it as a TextInput. The input field is then set a second time
                    // after handleHighlightKeywordInternal's userInput = false write.
                    handleWebSearchHighlightKeyword(event.msgId, event.keyword) { content, property ->
                        val inputValue = TextFieldValue(content, TextRange(content.length))
                        take(ChatEvents.TextInput(inputValue))
                    }

                } else if (event is ChatEvents.TextInput) {
                    // The keyword's text taken above lands here: it fills the chat screen's input.
                    intent.inputTextField.value = event.textField
                } else if (event is WebSearchEvent.WebSearchMarkdownReferenceLink) {
                    AgentRouterUtils.openWebPage(
                        title = "",
                        url = event.referenceLink
                    )
                }
            }
        }
        return intent
    }

    // 处理加粗推荐语
    private fun handleHighlightKeywordInternal(
        whole: String,
        middle: String,
        block: (String, String) -> Unit
    ) {
        // whole is the keyword key and middle is its mapped value. Empty values stop the method
        // before any input mode or text is changed.
        VLOG.i(TAG, "handleHighlightKeywordInternal()-->keyword:$whole, property:$middle", true)
        if (whole.isEmpty() || middle.isEmpty()) return

        // Switches to keyboard input and flags the prompt as highlighted before the text is
        // placed.
        intent.chatInputMode.value = ChatInputMode.Keyboard
        intent.highlightPromptState.value = true

        val property = whole.substring(2, whole.length - 2) + "\u2002"
        val inputValue = TextFieldValue(property, TextRange(property.length))
        take(ChatEvents.TextInput(inputValue, userInput = false))

        block.invoke(property, middle)
    }

    /**
     * Looks up the web search result whose message id matches msgId and finds keyword in its
     * keyword map. Nothing happens when either the message or the key is missing.
     */
    internal fun handleWebSearchHighlightKeyword(
        msgId: String,
        keyword: String,
        block: (String, String) -> Unit
    ) {
        VLOG.i(TAG, "handleWebSearchHighlightKeyword()-->msgId:$msgId, keyword:$keyword", true)
        if (msgId.isEmpty() || keyword.isEmpty()) return

        val webSearchResultItem = chatWebSearchRepo.messageList.taskMessageList.value
            .filterIsInstance<WebSearchResultMessage>()
            .find { it.messageId.value == msgId }
        webSearchResultItem?.keywordMap?.value?.get(keyword)?.let {
            // The keyword is passed as whole and its mapped value as middle.
            handleHighlightKeywordInternal(keyword, it, block )
        }
    }

    fun requestRecommendTask(query: String) {
        if (query.isEmpty()) return
        // The first two copy arguments are set to true and Loading before the request, so a
        // loading state shows at once.
        intent.recommendTaskViewState.value =
            intent.recommendTaskViewState.value.copy(true, RecommendTaskState.Loading)
        viewModelScope.launch {
            val tasks = chatRecommendApi.getRecommendTasks2(query)
            // After the fetch, the view stays shown only if tasks came back. An empty result gives
            // Failed and hides the view.
            intent.recommendTaskViewState.value = intent.recommendTaskViewState.value.copy(
                tasks.isNotEmpty(),
                if (tasks.isNotEmpty()) {
                    RecommendTaskState.Success(tasks)
                } else {
                    RecommendTaskState.Failed
                }
            )
            // The bottom task card is hidden once recommendations have resolved, whatever the
            // result.
            visibleChatTaskCardUi(false)
        }
    }

    fun showSoftwareKeyboard(show: Boolean) {
        val keyboardState = intent.softwareKeyboardState.value
        // The version is incremented on every call, so two calls with the same flag still produce
        // different states.
        intent.softwareKeyboardState.value = ChatSoftwareKeyboardUiState(show, keyboardState.version + 1)
    }

    /**
     * Only WebSearching and WebSearchMarkdown change the card. Every other task type leaves it as
     * it is.
     */
    internal fun updateChatTaskCardUi(taskState: TaskType) {
        val taskCardUi = intent.bottomBarTaskCardViewState.value
        val recommendUiState = intent.recommendTaskViewState.value
        when (taskState) {
            TaskType.WebSearching,
            TaskType.WebSearchMarkdown -> {
                val keywords = chatWebSearchRepo.findKeywordsByMessageId(chatRepo.lastMessage()?.messageId?.value ?: "")
                VLOG.i(TAG, "updateChatTaskCardUi()-->WebSearch, keywords:$keywords", true)
                // The card stays hidden while the recommend view is shown. Its description is
                // the first keyword of the latest message, or empty when there are none.
                intent.bottomBarTaskCardViewState.value = taskCardUi.copy(
                    visible = !recommendUiState.show,
                    snapshot = com.obvivan.agent.compose.chat2.ui.uistate.Snapshot.WebSearch,
                    titleResId = R.string.task_web_search,
                    titleColor = TitleColor.ColorNormal,
                    pointColor = PointColor.Success,
                    desc = Desc.Custom(keywords.firstOrNull()?: "")
                )
            }
            else -> {

            }
        }
    }

    /**
     * Unlike updateChatTaskCardUi, this replaces only the description and keeps visibility, title
     * and colours.
     */
    internal fun updateChatTaskCardWebSearchKeywordUi(taskState: TaskType) {
        val taskCardUi = intent.bottomBarTaskCardViewState.value
        when (taskState) {
            TaskType.WebSearching,
            TaskType.WebSearchMarkdown -> {
                val keywords = chatWebSearchRepo.findKeywordsByMessageId(chatRepo.lastMessage()?.messageId?.value ?: "")
                VLOG.i(TAG, "updateChatTaskCardWebSearchKeywordUi()-->WebSearch, keywords:$keywords", true)
                intent.bottomBarTaskCardViewState.value = taskCardUi.copy(
                    desc = Desc.Custom(keywords.firstOrNull()?: "")
                )
            }
            else -> {

            }
        }
    }

    /**
     * For each assistant message in the intent, searches the task message list twice by message
     * id: once for a WebSearchTaskMessage and once for a WebSearchResultMessage. Each match found
     * is copied into that message's state.
     */
    internal fun updateWebSearchMessages() {
        val assistantChatMessageList = intent.messageList.filterIsInstance<AssistantChatMessage>()
        assistantChatMessageList.forEach { assistantChatMessage ->
            val taskMessage = chatWebSearchRepo.messageList.taskMessageList.value.filterIsInstance<WebSearchTaskMessage>().find {
                it.messageId.value == assistantChatMessage.messageId.value
            }
            val webSearchResultMessage = chatWebSearchRepo.messageList.taskMessageList.value.filterIsInstance<WebSearchResultMessage>().find {
                it.messageId.value == assistantChatMessage.messageId.value
            }

            taskMessage?.let {
                assistantChatMessage.webSearchMessageState.value = it.webSearchState.value
                // Items, results and keywords are replaced, not merged, with the task message's current lists.
                assistantChatMessage.webSearchMessageItems.clear()
                assistantChatMessage.webSearchMessageItems.addAll(it.messageItemList.value)
                assistantChatMessage.webSearchProcessingList.clear()
                // Processing entries come only from the first WebSearchMessageItem in the list.
                // They are empty when there is none.
                assistantChatMessage.webSearchProcessingList.addAll(
                    it.messageItemList.value.filterIsInstance<WebSearchMessageItem>().firstOrNull()?.webSearchList?.value ?: emptyList()
                )

                assistantChatMessage.webSearchKeyWords.clear()
                // Keywords come from the first item of any type, not just from web search items.
                assistantChatMessage.webSearchKeyWords.addAll(
                    it.messageItemList.value.firstOrNull()?.keyword?.value ?: emptyList()
                )

                it.messageItemList.value.firstOrNull()?.let { messageItem ->
                    val taskState = taskRepo.findTaskState(chatRepo.lastMessage()?.messageId?.value ?: "").taskState
                    if (taskState == TaskType.WebSearching) {
                        // A non-empty MCP name wins over web search results as the source shown.
                        if (messageItem.mcpName.value.isNotEmpty()) {
                            assistantChatMessage.mcpUrl.value = messageItem.mcpIcon.value
                            assistantChatMessage.sourceContent.value = messageItem.mcpName.value
                        } else if (messageItem is WebSearchMessageItem) {
                            messageItem.webSearchList.value.firstOrNull()?.let {
                                assistantChatMessage.webSearchBitmap.value = it.getDecodedIcon()
                                // The source text is formatted from the number of web search
                                // entries. For example, 5 entries pass "5" into
                                // websearch_source_content.
                                assistantChatMessage.sourceContent.value = agentApplication.getString(
                                    R.string.websearch_source_content, messageItem.webSearchList.value.size.toString())
                            }
                        }
                    }
                }
            }
            webSearchResultMessage?.let {
                // Result state and the result item are set whenever a result message matches,
                // whatever the task state.
                assistantChatMessage.webSearchResultState.value = it.markdownState.value
                assistantChatMessage.webSearchResultItem.value = it
            }
        }
    }

    /**
     * A request to show the card is refused, with a warning, unless the last message's task has
     * started. Hiding is always applied.
     */
    private fun visibleChatTaskCardUi(show: Boolean) {
        val taskState = taskRepo.findTaskState(chatRepo.lastMessage()?.messageId?.value ?: "").taskState
        if (show && !taskState.isStarted()) {
            VLOG.w(TAG, "visibleChatTaskCardUi()-->show:${show}, the task has not started or ended!", true)
            return
        }
        val taskCardUi = intent.bottomBarTaskCardViewState.value
        intent.bottomBarTaskCardViewState.value = taskCardUi.copy(visible = show)
    }
}
