/*
 * Index-to-StaggeredGridItemSpan function that never yields a span: every call throws
 * NullPointerException, whatever the index.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

// span 占位实现，调用即抛出
internal class ItemSpanDefaultB : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan {
        throw NullPointerException()
    }
}
