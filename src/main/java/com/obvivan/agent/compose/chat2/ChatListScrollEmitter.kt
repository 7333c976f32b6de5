/*
 * Jumps the list to its end, without animation, on every Dp it receives, but only while
 * scrollEnabled is true. The Dp value itself is ignored, and scrollEnabled is read fresh at each
 * emission.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.FlowCollector

class ChatListScrollEmitter(
    val scrollEnabled: MutableState<Boolean>,
    val listState: LazyListState
) : FlowCollector<Dp> {
    override suspend fun emit(value: Dp) {
        if (scrollEnabled.value) {
            listState.scrollToItem(Int.MAX_VALUE, 0)
        }
    }
}
