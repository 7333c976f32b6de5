/*
 * Shows the inspiration center as a tab row above a horizontal pager. Both read the same
 * PagerState, so the highlighted tab tracks the current page. Each page index maps to a page type,
 * and every type shows a two-column staggered grid. The Total page builds its cells from
 * intent.totalInspirations. The Phone and Computer pages get their grid content from
 * StaggeredGridContent. onIntent is handed to the item content of every grid, and the tab labels
 * also receive the coroutine scope and pagerOffsetState.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.inspiration.type.InspirationPageType
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationIntent
import com.obvivan.agent.compose.ui.AgentHorizontalPager
import kotlinx.coroutines.CoroutineScope

class InspirationCenterContent(
    private val pagerState: PagerState,
    private val pagerOffsetState: State<List<String>>,
    private val scope: CoroutineScope,
    private val intent: InspirationIntent,
    private val swipeThreshold: Float,
    private val onIntent: (InspirationItem) -> Unit,
    private val snapState: MutableState<Rect>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // currentPage is read during composition, so the tab selection recomposes whenever the
        // pager settles on another page.
        val currentPage = pagerState.currentPage
        // The empty divider lambda removes the default divider line, and the indicator is drawn
        // from the pager state and the measured tab positions.
        TabRow(
            selectedTabIndex = currentPage,
            modifier = Modifier.height(44.dp),
            containerColor = Color.Transparent,
            indicator = { tabPositions -> TabIndicator(pagerState, tabPositions) },
            divider = { },
            tabs = { TabLabels(pagerOffsetState, scope, pagerState) }
        )
        Spacer(modifier = Modifier.height(10.dp))
        AgentHorizontalPager(pagerState = pagerState) { page ->
            val type = when (page) {
                // Pages 0, 1 and 2 map to Total, Phone and Computer. Any other index, for example
                // 3, falls back to Total, so a page always gets content.
                0 -> InspirationPageType.Total
                1 -> InspirationPageType.Phone
                2 -> InspirationPageType.Computer
                else -> InspirationPageType.Total
            }
            when (type) {
                InspirationPageType.Total -> {
                    // The grid lambda is remembered with intent, swipeThreshold and onIntent as
                    // keys. Passing a new intent instance rebuilds it, so the grid reads that
                    // intent's totalInspirations.
                    val function = remember<LazyStaggeredGridScope.() -> Unit>(intent, swipeThreshold, onIntent) {
                        {
                            // StaggeredItemContent stores the first card's window bounds, shifted
                            // up by swipeThreshold, in snapState.
                            val items = intent.totalInspirations
                            // Emits one cell per inspiration, so an empty list yields an empty
                            // grid.
                            items(items.size) { index ->
                                StaggeredItemContent(items, swipeThreshold, onIntent, snapState, index)
                            }
                        }
                    }
                    // All three pages share this layout: two fixed columns, 6dp between rows and
                    // 5dp between columns.
                    LazyVerticalStaggeredGrid(
                        columns = StaggeredGridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        verticalItemSpacing = 6.dp,
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        content = function
                    )
                }
                InspirationPageType.Phone -> {
                    // This lambda is keyed only on intent and onIntent, because swipeThreshold and
                    // snapState are used only by the Total page.
                    val function = remember(intent, onIntent) {
                        StaggeredGridContent(intent, onIntent, 0)
                    }
                    LazyVerticalStaggeredGrid(
                        columns = StaggeredGridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        verticalItemSpacing = 6.dp,
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        content = function
                    )
                }
                InspirationPageType.Computer -> {
                    val function = remember(intent, onIntent) {
                        // The Phone page passes 0 and this page passes 1; that argument is the
                        // only difference between the two grids.
                        StaggeredGridContent(intent, onIntent, 1)
                    }
                    LazyVerticalStaggeredGrid(
                        columns = StaggeredGridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        verticalItemSpacing = 6.dp,
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        content = function
                    )
                }
            }
        }
    }
}
