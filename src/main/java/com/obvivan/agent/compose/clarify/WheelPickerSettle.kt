/*
 * Snaps the wheel to the item nearest the viewport center once scrolling has stopped. The
 * coroutine runs on the supplied scope and picks the visible item whose center is closest. It
 * clamps that index and animates the item to the start of the viewport. Only then does it store
 * the index in the shared state and call onSelected.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class WheelPickerSettle(
    private val listState: LazyListState,
    private val scope: CoroutineScope,
    private val items: List<String>,
    private val onSelected: (Int) -> Unit,
    private val selectedIndex: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // While a drag or fling is active it does nothing, so settling happens only at rest.
        if (listState.isScrollInProgress) return
        scope.launch {
            val visible = listState.layoutInfo.visibleItemsInfo
            if (visible.isEmpty()) return@launch
            val viewportCenter = listState.layoutInfo.viewportStartOffset +
                listState.layoutInfo.viewportSize.height / 2
            val nearest = visible.minByOrNull { item ->
                val itemCenter = item.offset + item.size / 2
                kotlin.math.abs(itemCenter - viewportCenter)
            } ?: return@launch
            val index = nearest.index.coerceIn(0, items.lastIndex)
            listState.animateScrollToItem(index)
            // This runs only after the suspending scroll animation returns, so cancelling it
            // mid-animation leaves the selection unchanged.
            selectedIndex.value = index
            onSelected(index)
        }
    }
}
