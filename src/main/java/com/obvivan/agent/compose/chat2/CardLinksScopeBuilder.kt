/*
 * Fills a horizontal lazy list with the card link tiles of one assistant message and adds a "more"
 * tile when the link count is above five. CardLinksScopeBuilder is passed as the LazyListScope
 * content lambda and reads items and count from Compose State. Its kind chooses between the polish
 * row and the web search row. The two public "more" composables both call one private tile that
 * differs only in its background and text colors.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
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
    /**
     * Reads items.value once and adds one entry for every element, without trimming. Whether the
     * more tile appears depends only on count, not on the list size. Example: items holding the
     * first 5 of 8 links with count 8 gives 5 link entries plus the more tile. Items of 3 with
     * count 3 gives 3 entries and no tile.
     */
    override fun invoke(builder: LazyListScope) {
        val value = items.value
        if (kind == 0) {
            // Each entry passes the clicked item itself to onCardLinkClick. CardLinkClickAction is
            // one such callback: it turns the item back into a position with indexOf, so an item
            // missing from the message's list reports -1.
            builder.itemsIndexed(value) { _, item ->
                CardLinkItem(item) { onCardLinkClick(item) }
            }
            // The test is strictly greater than five, so exactly five links show no more tile.
            if (count.value > 5) {
                builder.item {
                    PolishCardLinksMore(onMoreClick)
                }
            }
        } else {
            // The web search branch has the same shape; only the entry and "more" composables
            // differ.
            builder.itemsIndexed(value) { _, item ->
                renderCardLinkItem(item) { onCardLinkClick(item) }
            }
            if (count.value > 5) {
                builder.item {
                    WebSearchCardLinksMore(onMoreClick)
                }
            }
        }
    }
}

/**
 * The polish row's "more" tile, as high as the 126.dp card thumbnails beside it.
 */
@Composable
fun PolishCardLinksMore(onMoreClick: () -> Unit) {
    CardLinksMore(LocalAgentColors.current.cardBackground, LocalAgentColors.current.textSecondary, onMoreClick)
}

/**
 * The web search row's "more" tile, as high as the 126.dp card thumbnails beside it.
 */
@Composable
fun WebSearchCardLinksMore(onMoreClick: () -> Unit) {
    CardLinksMore(LocalAgentColors.current.cardBackgroundColor, LocalAgentColors.current.cardCaptionColor, onMoreClick)
}

/**
 * Because clip comes before background and clickable, both the fill and the press indication
 * follow the 6.dp rounded corners. wrapContentWidth lets the text and its 16.dp side padding set
 * the tile's width.
 */
@Composable
private fun CardLinksMore(background: Color, textColor: Color, onMoreClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(126.dp)
            .wrapContentWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(background)
            .clickable { onMoreClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.task_view_more),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = textColor,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp),
        )
    }
}
