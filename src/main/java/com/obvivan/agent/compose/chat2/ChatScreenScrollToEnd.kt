/*
 * Jumps the chat list, without animation, to index messageList.size, one past the last message
 * index.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListState

import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent

internal suspend fun ChatScreenScrollToEnd(
    listState: LazyListState,
    intent: ChatIntent
) {
    listState.scrollToItem(intent.messageList.size)
}
