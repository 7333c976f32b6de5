/*
 * Suspends while the pager animates to the given page, then returns.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.pager.PagerState

/**
 * 滚动到指定页
 */
suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
