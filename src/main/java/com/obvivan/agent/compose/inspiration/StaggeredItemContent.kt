/*
 * Renders the card for items[index] and reports where it lies. The card's onGloballyPositioned
 * callback is a RowRectUpdater, which writes a shifted window Rect into the shared rowRectState
 * only when index is 0.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import com.obvivan.agent.compose.inspiration.data.InspirationItem

/**
 * 渲染单个瀑布流卡片
 * 封装 RowRectUpdater 的创建
 * Renders a single waterfall card
 * Encapsulates the creation of RowRectUpdater
 */
@Composable
fun LazyStaggeredGridItemScope.StaggeredItemContent(
    items: List<InspirationItem>,
    cellRectOffset: Float,
    onItemClick: (InspirationItem) -> Unit,
    rowRectState: MutableState<Rect>,
    index: Int,
) {
    val item = items[index]
    // Keyed on index and offset only, so a new rowRectState instance alone keeps the updater bound
    // to the old state.
    val rowRectUpdater = remember(index, cellRectOffset) {
        RowRectUpdater(index, rowRectState, cellRectOffset)
    }
    InspirationItem(
        modifier = Modifier.onGloballyPositioned(rowRectUpdater),
        item = item,
        onClick = onItemClick
    )
}
