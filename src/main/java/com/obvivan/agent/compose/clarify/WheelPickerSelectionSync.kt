/*
 * Tracks a lazy wheel list and reports the visible item closest to the viewport's vertical center
 * as selected. The snapshot flow emits whenever the first visible index or the visible item list
 * changes. Each emission picks the nearest item and clamps its index. It writes the shared
 * selectedIndex and calls onSelected only when that index changes, so repeated frames at one
 * position fire no callback.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

private class WheelPickerSelectionSync(
    private val listState: LazyListState,
    private val items: List<String>,
    private val onSelected: (Int) -> Unit,
    private val selectedIndex: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.layoutInfo.visibleItemsInfo }
            .collect { (_, visible) ->
                if (visible.isEmpty()) return@collect
                // With viewportStartOffset 0 and height 300 the center is 150, so an item at
                // offset 120 with size 60 (center 150) has distance 0 and wins.
                val viewportCenter = listState.layoutInfo.viewportStartOffset +
                    listState.layoutInfo.viewportSize.height / 2
                val nearest = visible.minByOrNull { item ->
                    val itemCenter = item.offset + item.size / 2
                    kotlin.math.abs(itemCenter - viewportCenter)
                } ?: visible.last()
                val newIndex = when {
                    nearest.index <= 0 -> 0
                    nearest.index >= items.lastIndex -> items.lastIndex
                    else -> nearest.index
                }
                if (newIndex != selectedIndex.value) {
                    selectedIndex.value = newIndex
                    onSelected(newIndex)
                }
            }
    }
}
