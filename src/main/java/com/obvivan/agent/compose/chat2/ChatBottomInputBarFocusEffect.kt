/*
 * Watches the chat pager state and clears input focus each time it becomes the workspace page;
 * collection runs until the calling coroutine is cancelled.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusManager
import com.obvivan.agent.compose.chat2.ui.uistate.ChatScreenPageState
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent

private suspend fun chatBottomInputBarFocusEffect(
    intent: ChatIntent,
    focusManager: FocusManager
){
    snapshotFlow { intent.chatScreenPagerState.value }
        .collect { pageState ->
            when(pageState){
                ChatScreenPageState.WorkSpace -> {
                    // Failures are swallowed, so collection keeps running.
                    runCatching { focusManager.clearFocus() }
                }
                ChatScreenPageState.Chat -> {  }
            }
        }
}
