/*
 * Animates the chat list to index messageList.size, one past the last message index, suspending
 * until done.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListState

import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent

internal suspend fun ChatScreenInternalScrollToEnd(
    listState: LazyListState,
    intent: ChatIntent
) {
    listState.animateScrollToItem(intent.messageList.size)
}
