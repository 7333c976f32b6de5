/*
 * Has the (Int) -> StaggeredGridItemSpan shape that maps a staggered-grid item index to the span
 * it occupies.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

class InspirationItemSpan : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan {
        throw null!!
    }
}
