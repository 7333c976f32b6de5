/*
 * Fills a LazyColumn from one shared list, choosing the row composable by kind and sending row
 * clicks from either branch to the one onItemClick callback. Because it implements Function1, an
 * instance can be passed wherever a LazyListScope content lambda is expected.
 */
package com.obvivan.agent.compose.main.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.main.data.ConfInfo
import com.obvivan.agent.compose.websearch.WebSearchItem
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing

/** LazyColumn 内容：kind 为 0 时渲染配置列表，否则渲染联网搜索结果。 */
class LazyColumnItemsLambda(
    private val list: SnapshotStateList<Any?>,
    private val onItemClick: (Any?) -> Unit,
    private val kind: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Any nonzero kind, not just 1, selects the web-search branch.
        if (kind == 0) {
            // Entries that are not ConfInfo still get an empty item, so item positions match the
            // whole list.
            scope.itemsIndexed(
                items = list
            ) { index, item ->
                if (item is ConfInfo) {
                    // Forwards the value MainConfItem reports to onItemClick, unchanged.
                    MainConfItem(info = item, onClick = { clickedItem ->
                        onItemClick(
                            clickedItem
                        )
                    })
                }
            }
        } else {
            // Entries that are not WebSearchProcessing likewise give empty items; the index is
            // unused.
            scope.itemsIndexed(
                items = list
            ) { _, item ->
                if (item is WebSearchProcessing) {
                    WebSearchItem(data = item, onItemClick = { clickedItem -> onItemClick(clickedItem) })
                }
            }
        }
    }
}
