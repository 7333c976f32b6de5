/*
 * Reports each distinct value of the pager's current page, the first value included, as a logged
 * ChatScreenTabChanged event.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents

internal suspend fun ChatScreenTabSync(
    pagerState: PagerState,
    eventHandler: (Event) -> Unit
) {
    // The collect never completes by itself, so the caller's coroutine must be cancelled to stop
    // it.
    snapshotFlow { pagerState.currentPage }
        .collect {
            VLOG.a("ChatScreen", "currentPage:$it", true)
            eventHandler(ChatEvents.ChatScreenTabChanged(it))
        }
}
