/*
 * Draws the grid cell at a given index: the item comes from items[index] and is passed to
 * InspirationItem along with onItemClick. An index past the end of the list throws
 * IndexOutOfBoundsException.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.obvivan.agent.compose.inspiration.data.InspirationItem

class InspirationItemContentSecond(
    private val items: List<InspirationItem>,
    private val onItemClick: (InspirationItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        val item = items[index]
        InspirationItem(item = item, onClick = onItemClick)
    }
}
