/*
 * Draws the selected-tab highlight, a rounded box placed behind the labels at the tab position of
 * the pager's current page.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.background
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Tab 选中指示器动画
 */
@Composable
fun TabIndicator(
    pagerState: PagerState,
    tabPositions: List<TabPosition>,
) {
    val colors = LocalAgentColors.current

    // The modifier order matters here. zIndex(-1f) draws the box beneath sibling labels so their
    // text stays visible. clip comes before background, so the fill takes the 14.dp rounded shape.
    Box(
        modifier = Modifier
            .tabIndicatorOffset(tabPositions[pagerState.currentPage])
            .fillMaxHeight()
            .zIndex(-1f)
            .clip(RoundedCornerShape(14.dp))
            .background(colors.indicatorColor)
    )
}
