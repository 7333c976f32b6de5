/*
 * Builds the chat title bar from intent.titleBarState and wires its four actions. Back, search and
 * more send ChatScreenTabChanged with tab 0, 1 and 2. A tab click launches a coroutine in scope
 * that jumps the message list to its end. Each callback is remembered against the values it
 * captures, so the title bar gets the same lambda across recompositions until a key changes.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent

/**
 * 内容对应 [ChatScreen] 中标题栏区块
 */
@Composable
internal fun ChatTitleBarSection(
    intent: ChatIntent,
    pagerState: PagerState,
    eventHandler: (Event) -> Unit,
    scope: CoroutineScope,
    listState: LazyListState,
) {
    val state by intent.titleBarState
    val onBack: () -> Unit = remember(eventHandler) {
        { eventHandler.invoke(ChatEvents.ChatScreenTabChanged(0)) }
    }
    val onTabClick: () -> Unit = remember(eventHandler, scope, listState, intent) {
        {
            // The jump is launched in scope because scrollToItem suspends and a click callback
            // cannot.
            scope.launch {
                ChatScreenScrollToEnd(listState, intent)
            }
        }
    }
    val onSearch: () -> Unit = remember(eventHandler) {
        { eventHandler.invoke(ChatEvents.ChatScreenTabChanged(1)) }
    }
    val onMore: () -> Unit = remember(eventHandler) {
        { eventHandler.invoke(ChatEvents.ChatScreenTabChanged(2)) }
    }

    /**
     * 页面标题栏，渲染标题及顶部操作
     */
    ChatScreenTitleBar(state, pagerState, onBack, onTabClick, onSearch, onMore)
}
