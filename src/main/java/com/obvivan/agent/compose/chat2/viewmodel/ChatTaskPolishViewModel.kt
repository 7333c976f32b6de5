/*
 * Drives the polish side of the chat screen: it reacts to highlighted-keyword taps and card-link
 * taps, and keeps assistant messages in step with the task repository's polish list. The
 * ChatIntent comes from the chat screen's DI scope, so every state written here is shared with
 * that screen. This includes input text, input mode, keyboard, recommended-task view and bottom
 * task card. A keyword tap looks up its property in the polish message's keywordMap, fills the
 * input by submitting a TextInput event through take(), then requests recommended tasks for the
 * trimmed text.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.api.ChatRecommendApiPresenter
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.ChatInputMode
import com.obvivan.agent.compose.chat2.ui.ChatNavDestination
import com.obvivan.agent.compose.chat2.ui.uistate.ChatSoftwareKeyboardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskState
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.util.collectWithoutReplay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

public class ChatTaskPolishViewModel : BaseViewModel<ChatIntent>() {

    private val chatScreenDiScope = ChatScreenDiManager.getScope()

    /**
     * Taken from the chat screen's DI scope rather than built here, so writes below land in the
     * state that screen reads.
     */
    private val intent: ChatIntent = chatScreenDiScope.get<ChatIntent>()

    val chatRepo: ChatRepo by inject()
    val taskRepo: ChatTaskRepo by inject()
    private val chatRecommendApi: ChatRecommendApiPresenter by inject()

    private val globalNavAction: GlobalNavController by inject()

    init {
        viewModelScope.launch {
            // Every collected change of the polish list re-links assistant messages to their
            // polish data; collection lasts as long as viewModelScope.
            taskRepo.messageList.taskPolishList.collectWithoutReplay {
                updateTaskPolishMessages()
            }
        }
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        // Keyed on Unit, the collector starts once when the composable enters composition and is
        // cancelled when it leaves; handleEvents returns the intent without waiting for events.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is ChatTaskPolishEvents.PolishMarkdownKeyword -> {
                        // The property is stored before the shortcut runs, so the shortcut
                        // handler can read it.
                        handlePolishHighlightKeyword(event.conversationId, event.msgId, event.keyword) { keyword, property ->
                            taskEventProperty = property
                            handleTaskExecuteShortCutKey(keyword)
                        }
                    }

                    // The keyword's text taken above lands here: it fills the chat screen's input.
                    is ChatEvents.TextInput -> { intent.inputTextField.value = event.textField }

                    is ChatTaskPolishEvents.AgentPolishCardLinkMore -> {
                        // The two ids and a fixed source value are passed as navigation arguments.
                        globalNavAction.navigate(ChatNavDestination.ChatCardLinks, mapOf("conversation_id" to event.conversationId, "message_id" to event.messageId, "source" to "polish"))
                    }
                }
            }
        }
        return intent
    }

    private fun handleHighlightKeywordInternal(keyword: String, property: String, block: (keyword: String, property: String) -> Unit) {
        VLOG.d(getTAG(), "handleHighlightKeywordInternal()-->keyword:$keyword, property:$property", true)
        // An empty keyword or property makes the tap do nothing: no keyboard, no input, no
        // request. The trim below needs a keyword of at least four characters.
        if (keyword.isNotEmpty() && property.isNotEmpty()) {
            intent.chatInputMode.value = ChatInputMode.Keyboard
            showSoftwareKeyboard(true)
            // 去掉首尾各两个字符，末尾追加 EN SPACE (\u2002)
            val text = keyword.substring(2, keyword.length - 2) + "\u2002"
            // TextRange(text.length) places the cursor after the trailing space; a 7-character
            // keyword gives a 4-character text with the cursor at 4.
            take(ChatEvents.TextInput(TextFieldValue(text, TextRange(text.length)), false))
            // The callback gets the trimmed text with its trailing space, not the original
            // keyword, so the recommendation request uses that text.
            block(text, property)
        }
    }

    private fun handlePolishHighlightKeyword(conversationId: String, msgId: String, keyword: String, block: (keyword: String, property: String) -> Unit) {
        VLOG.d(getTAG(), "handlePolishHighlightKeyword()-->conversationId:$conversationId, msgId:$msgId, keyword:$keyword", true)
        if (conversationId.isNotEmpty() && msgId.isNotEmpty() && keyword.isNotEmpty()) {
            // The property is the keywordMap value stored for this keyword; a missing message, map
            // or entry ends the handling silently.
            val message = taskRepo.findPolishMessage(conversationId = conversationId, messageId = msgId)
            message?.keywordMap?.value?.get(keyword)?.run {
                handleHighlightKeywordInternal(keyword, this, block)
            }
        }
    }


    /**
     * Property of the highlighted keyword last used as a shortcut.
     */
    private var taskEventProperty: String = ""

    /**
     * A highlighted keyword works as a shortcut: the tasks recommended for it are requested.
     */
    private fun handleTaskExecuteShortCutKey(keyword: String) {
        VLOG.d(getTAG(), "handleTaskExecuteShortCutKey()-->keyword:$keyword, property:$taskEventProperty", true)
        requestRecommendTask(keyword)
    }

    /**
     * 请求推荐任务
     */
    fun requestRecommendTask(content: String) {
        // Empty content leaves the recommended-task view state untouched.
        if (content.isEmpty()) return
        // Loading is shown, with the first copy argument set to true, before the suspending
        // request starts.
        intent.recommendTaskViewState.value = intent.recommendTaskViewState.value.copy(true, RecommendTaskState.Loading)
        viewModelScope.launch {
            val list = chatRecommendApi.getRecommendTasks2(content)
            val empty = list.isEmpty()
            // An empty list is reported as Failed with the first flag false; a non-empty list
            // becomes Success carrying it.
            intent.recommendTaskViewState.value = intent.recommendTaskViewState.value.copy(!empty, if (!empty) RecommendTaskState.Success(list) else RecommendTaskState.Failed)
            // After any result the bottom task card is hidden; with visible false the started-task
            // check is skipped.
            visibleChatTaskCardUi(visible = false)
        }
    }

    /**
     * version 自增，保证相同的值也能触发刷新
     */
    fun showSoftwareKeyboard(show: Boolean) {
        // Example: two calls with true, starting from version 3, give versions 4 and 5.
        intent.softwareKeyboardState.value = ChatSoftwareKeyboardUiState(show, intent.softwareKeyboardState.value.version + 1)
    }

    /**
     * 处理智能辅助消息
     */
    private fun updateTaskPolishMessages() {
        // Only AssistantChatMessage entries are checked; a message with no polish match keeps its
        // current polishMessageItem rather than being cleared.
        intent.messageList.filterIsInstance<AssistantChatMessage>().forEach { message ->
            Log.d(getTAG(), "updateTaskPolishMessages()-->conversationId:${message.conversationId}, messageId:${message.messageId.value}")
            val polishMessage = taskRepo.findPolishMessage(message.conversationId, message.messageId.value)
            if (polishMessage != null) {
                message.polishMessageItem.value = polishMessage
            }
        }
    }

    private fun visibleChatTaskCardUi(visible: Boolean) {
        // With no last message the id is empty, and that empty id is still passed to
        // findTaskState.
        val messageId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
        val taskState = taskRepo.findTaskState(messageId).taskState
        // Showing the card is refused unless the task has started; hiding always proceeds.
        if(visible && !taskState.isStarted()) {
            VLOG.i(getTAG(), "visibleChatTaskCardUi()-->show:$visible, the task has not started or ended!", true)
            return
        }
        intent.bottomBarTaskCardViewState.value = intent.bottomBarTaskCardViewState.value.copy(visible = visible)
    }
}
