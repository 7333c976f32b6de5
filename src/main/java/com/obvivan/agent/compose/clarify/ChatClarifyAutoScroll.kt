/*
 * When passed true, this callback launches a coroutine in the given scope that animates the list
 * to a fixed item index; false does nothing.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChatClarifyAutoScroll(private val scope: CoroutineScope, private val listState: LazyListState, private val index: Int) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            scope.launch {
                listState.animateScrollToItem(index)
            }
        }
    }
}
