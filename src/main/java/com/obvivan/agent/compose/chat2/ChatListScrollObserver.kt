/*
 * Collects intent.chatListScrollState into a ChatListScrollCollector, with isAtBottom passed as
 * its hide predicate. run returns only when that flow completes or the calling coroutine is
 * cancelled.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListState
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent

class ChatListScrollObserver(
    intent: ChatIntent,
    val isAtBottom: () -> Boolean,
    val listState: LazyListState
) {
    val intent: ChatIntent = intent
    suspend fun run() {
        val intent = intent
        intent.chatListScrollState.collect(ChatListScrollCollector(isAtBottom, listState))
    }
}
