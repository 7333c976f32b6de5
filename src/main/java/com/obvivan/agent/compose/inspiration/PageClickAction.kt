/*
 * Click callback that, on each call, launches a coroutine in the given scope to animate the pager
 * to its fixed page.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PageClickAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val page: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { scrollToPage(pagerState, page) }
    }
}
