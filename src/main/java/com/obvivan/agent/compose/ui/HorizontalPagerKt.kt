/*
 * Wraps HorizontalPager so that callers supply only a PagerState and a composable for each page.
 * The outer Box takes the caller's modifier, while the pager and each page fill that Box.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 分页
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AgentHorizontalPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    content: @Composable BoxScope.( page: Int) -> Unit
) {
    Box(modifier = modifier) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Runs inside a full-size Box, so content gets BoxScope alignment and receives the
                // index of the page being drawn.
                content(page)
            }
        }
    }
}
