/*
 * Fills a lazy staggered grid from an InspirationIntent, picking either its phone list or its PC
 * list by an integer variant. Each entry becomes an InspirationItem cell that passes clicks to the
 * content callback.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationIntent

/**
 * Fills the staggered grid with the phone inspirations when [variant] is 0, otherwise with the PC ones.
 */
internal class StaggeredGridContent(
    private val intent: InspirationIntent,
    private val content: (InspirationItem) -> Unit,
    private val variant: Int
) : Function1<LazyStaggeredGridScope, Unit> {
    override fun invoke(scope: LazyStaggeredGridScope) {
        // Only 0 selects the phone list. Any other value, such as 1 or -1, shows the PC list.
        when (variant) {
            0 -> {
                val inspirations = intent.phoneInspirations
                // The index from itemsIndexed is ignored, and an empty list yields no cells.
                scope.itemsIndexed(inspirations) { _, item ->
                    InspirationItem(item = item, onClick = content)
                }
            }
            else -> {
                val inspirations = intent.pcInspirations
                scope.itemsIndexed(inspirations) { _, item ->
                    InspirationItem(item = item, onClick = content)
                }
            }
        }
    }
}
