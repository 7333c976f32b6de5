/*
 * Lays out the chat screen's horizontal pager inside the given padding and hands each page index
 * to ChatPagerContent. It passes closeHandler on as that content's onClarify callback. While
 * showNetworkErrorPage is true, a full-size error page is emitted after the pager, and its retry
 * sends RetryChatListInit through eventHandler.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.ui.ChatScreenNetworkErrorPage
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.ui.AgentHorizontalPager

/**
 * 内容对应 [ChatScreen] 中 pager 布局渲染
 */
@Composable
internal fun ChatPagerLayout(
    paddingValues: PaddingValues,
    pagerState: PagerState,
    intent: ChatIntent,
    eventHandler: (Event) -> Unit,
    viewModel: ChatScreenViewModel,
    listState: LazyListState,
    closeHandler: (Event) -> Unit,
) {
    /**
     * 创建水平分页容器，渲染 聊天/工作区 两个子页面
     */
    AgentHorizontalPager(
        modifier = Modifier.fillMaxSize().padding(paddingValues),
        pagerState = pagerState
    ) { page ->
        ChatPagerContent(
            page = page,
            viewModel = viewModel,
            listState = listState,
            intent = intent,
            eventHandler = eventHandler,
            onClarify = closeHandler
        )
    }
    // The error page is added alongside the pager, not swapped in for it, so the pager and its
    // pages stay composed while the flag is set.
    if (intent.showNetworkErrorPage.value) {
        // Remembered on eventHandler; each retry asks the view model to load the chat list again.
        val onRetry = remember(eventHandler) { { eventHandler(ChatEvents.RetryChatListInit) } }
        ChatScreenNetworkErrorPage(Modifier.fillMaxSize(), onRetry)
    }
}
