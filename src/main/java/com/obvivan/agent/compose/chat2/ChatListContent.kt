/*
 * Lays out the chat message list as a weighted child of a Column, so it fills the height left over
 * and is padded at the bottom by bottomPadding. The padding is read during composition, so
 * changing bottomPadding recomposes the list. The click handler and expandedState are wrapped in
 * one ChatListCallback for HoverLazyColumn, and each row is drawn by ChatListMessageContent.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import androidx.compose.ui.unit.Dp

class ChatListContent(private val bottomPadding: MutableState<Dp>,
    private val listState: LazyListState,
    private val intent: ChatIntent,
    private val onClick: (Event) -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val viewModel: ChatScreenViewModel
    ) {
    @Composable
    fun ColumnScope.Content() {
        val modifier = Modifier
            .weight(1f)
            .padding(bottom = bottomPadding.value)

        // The casts erase the generic types to Any? so the state and handler fit ChatListCallback.
        // The callback is rebuilt only when onClick changes, so a different expandedState instance
        // alone keeps the old callback.
        @Suppress("UNCHECKED_CAST")
        val callback = remember(onClick) {
            ChatListCallback(0, expandedState as MutableState<Any?>, onClick as (Any?) -> Unit)
        }

        HoverLazyColumn(
            modifier = modifier,
            listState = listState,
            list = intent.messageList,
            gotoSystemMarketPlace = callback,
            content = { index, data ->
                ChatListMessageContent(intent, this@Content, viewModel)(index, data)
            }
        )
    }
}
