package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State

import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem

/**
 * Content of the card link row: one entry per link and a trailing "more" entry
 * when there are more than five links. [kind] 0 builds the polish row, any other value the web search row.
 */
class CardLinksScopeBuilder(
    private val items: State<List<TaskCardLinkItem>>,
    private val count: State<Int>,
    private val onCardLinkClick: (TaskCardLinkItem) -> Unit,
    private val onMoreClick: () -> Unit,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(builder: LazyListScope) {
        val value = items.value
        if (kind == 0) {
            // No key is given, so entries are identified by position.
            builder.itemsIndexed(value) { _, item ->
                PolishCardLinkItem(item, onCardLinkClick)
            }
            // The "more" entry depends on count, not on the size of items. With a count of 8 and
            // five shown items it appears; with a count of 5 it does not.
            if (count.value > 5) {
                builder.item {
                    PolishCardLinksMore(onMoreClick)
                }
            }
        } else {
            builder.itemsIndexed(value) { _, item ->
                WebSearchCardLinkItem(item, onCardLinkClick)
            }
            if (count.value > 5) {
                builder.item {
                    WebSearchCardLinksMore(onMoreClick)
                }
            }
        }
    }


}
