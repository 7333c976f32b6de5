/*
 * Watches a Dp state through snapshotFlow and passes each new value to a ChatListScrollEmitter.
 * snapshotFlow sends the current value first and then only changed values. run suspends until its
 * coroutine is cancelled.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Dp

class ChatListScrollEffect(
    private val state: MutableState<Dp>,
    private val scrollEnabled: MutableState<Boolean>,
    private val listState: LazyListState
) {
    suspend fun run() {
        snapshotFlow { state.value }
            .collect(
                ChatListScrollEmitter(scrollEnabled, listState)
            )
    }
}
