/*
 * When animate is true, scrolls the pager back to page 0 and sends TurnOffWorkspaceBack only after
 * that suspending scroll returns; otherwise does nothing.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.pager.PagerState

import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents

suspend fun handleWorkspaceBackEvent(
    animate: Boolean,
    pagerState: PagerState,
    onEvent: (ChatEvents.TurnOffWorkspaceBack) -> Unit
) {
    if (animate) {
        // 显示第一页
        pagerState.animateScrollToPage(0)
        onEvent(ChatEvents.TurnOffWorkspaceBack)
    }
}
