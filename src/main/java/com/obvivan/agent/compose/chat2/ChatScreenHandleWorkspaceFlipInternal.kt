/*
 * When animate is true, logs and scrolls the pager to its last page, then calls onComplete once
 * the suspending scroll returns; otherwise does nothing.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.pager.PagerState

import com.obvivan.agent.capacity.vlog.VLOG

suspend fun handleWorkspaceFlipInternal(
    animate: Boolean,
    pagerState: PagerState,
    onComplete: () -> Unit
) {
    if (animate) {
        VLOG.a("ChatScreen", "HandleWorkspaceFlipInternal()-->flip workspace page~", true)
        // The last index is pageCount - 1, so a 3-page pager scrolls to page 2.
        pagerState.animateScrollToPage(
            // 翻到最后一页
            page = pagerState.pageCount - 1
        )
        onComplete()
    }
}
