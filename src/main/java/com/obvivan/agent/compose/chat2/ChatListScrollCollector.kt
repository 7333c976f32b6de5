/*
 * Turns each emitted ChatListScrollState into a scroll on the LazyListState, logging every state
 * it receives. A state that is not forced is dropped whenever shouldHideIndicator returns true.
 * Because emit suspends until the scroll finishes, the flow's next state is handled only after the
 * current scroll ends.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListState
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.ui.ChatListScrollState
import kotlinx.coroutines.flow.FlowCollector

class ChatListScrollCollector(
    private val shouldHideIndicator: () -> Boolean,
    private val listState: LazyListState
) : FlowCollector<ChatListScrollState> {
    override suspend fun emit(value: ChatListScrollState) {
        val state = value
        VLOG.log("ChatList", "ChatListScrollState: " + state + ", ", false)
        // The predicate is evaluated again for every emission. A forced state skips it and always
        // scrolls.
        if (!state.isForced() && shouldHideIndicator()) {
            VLOG.log("ChatList", "ChatListScrollState: ignore for scrollIndicatorVisible", false)
            return
        }
        when (state) {
            is ChatListScrollState.ScrollToBottom -> {
                if (state.animate) {
                    // Int.MAX_VALUE is passed as the target index, so the scroll heads for the end
                    // of the list whatever its length, then applies state.offset.
                    listState.animateScrollToItem(Int.MAX_VALUE, state.offset)
                } else {
                    listState.scrollToItem(Int.MAX_VALUE, state.offset)
                }
            }

            is ChatListScrollState.ScrollToPosition -> {
                // Unlike ScrollToBottom, ScrollToPosition ignores any animate flag and always
                // animates.
                listState.animateScrollToItem(state.position, state.offset)
            }
        }
    }
}
