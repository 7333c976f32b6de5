/*
 * Loads older chat history when the pull-to-refresh event arrives. The event collector in
 * handleEvents calls fetchChatHistory. That method checks, in order, for a network connection, a
 * fetch already running and whether more history remains. The fetch runs in viewModelScope and is
 * keyed by the first message's query id. Every path sets the pull state in the shared ChatIntent
 * so the refresh indicator stops.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.capacity.chathistory.ChatHistoryService
import com.obvivan.agent.capacity.chathistory.type.ChatHistoryFetchState
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.getAgentApplication
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.ui.PullState
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class ChatHistoryViewmodel : BaseViewModel<ChatIntent>() {

    private val chatScreenScope = ChatScreenDiManager.getScope()
    /**
     * The intent comes from the chat screen DI scope rather than being built here. The pull state
     * written below therefore lands in whatever ChatIntent that scope supplies.
     */
    private val intent: ChatIntent = chatScreenScope.get<ChatIntent>()

    private val chatHistoryService: ChatHistoryService by inject()

    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is ChatHistoryEvent.RequestFetchChatHistory -> {
                        fetchChatHistory()
                    }
                }
            }
        }
        return intent
    }

    internal fun fetchChatHistory() {
        // Each early return resets the pull state to Idle first. Without that, the refresh
        // indicator would stay in its previous state.
        if (!NetworkUtil.isNetworkAvailable(getAgentApplication())) {
            ToastViewUtils.showToast(6, "加载失败，请稍后再试")
            intent.chatHistoryRefreshUiState.value = PullState.Idle
            return
        }

        if (chatHistoryService.fetchState.value is ChatHistoryFetchState.Fetching) {
            ToastViewUtils.showToast(6, "历史记录加载中...")
            intent.chatHistoryRefreshUiState.value = PullState.Idle
            return
        }

        if (!chatHistoryService.chatHistoryResp.value.hasMore) {
            // Complete, rather than Idle, marks that no older history is left to pull.
            intent.chatHistoryRefreshUiState.value = PullState.Complete()
            return
        }

        viewModelScope.launch {
            // 以列表第一条消息的 query id 作为参数，获取更多的历史消息
            val queryId = intent.messageList.firstOrNull()?.queryId?.value ?: ""
            // 拉取聊天记录失败时提示Toast
            val result = chatHistoryService.fetchChatHistory(queryId)
            if (result is ChatHistoryFetchState.Error) {
                ToastViewUtils.showToast(6, "加载失败，请稍后再试")
            }
            // This runs after the suspending fetch returns, whether it succeeded or failed, so the
            // indicator resets in both cases.
            intent.chatHistoryRefreshUiState.value = PullState.Idle
        }
    }
}
