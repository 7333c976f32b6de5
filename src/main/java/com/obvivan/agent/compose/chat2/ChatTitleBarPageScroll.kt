/*
 * Scrolls a pager to a page with animation; it suspends, so call it from a coroutine.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
