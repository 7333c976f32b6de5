/*
 * Shows a grid of link cards, two per row, each with an image, a title and an mcpName line;
 * tapping a card opens its pageUrl through the platform URI handler. ChatCardLinksScreen takes the
 * card list from the view model's intent and sends Exit events back through take. The grid reports
 * its measured width into state after layout. A derived state turns that width into the card
 * width, which every CardLinkItem uses for its column and its square image.
 */
package com.obvivan.agent.compose.chat2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.obvivan.agent.compose.chat2.viewmodel.ChatCardLinksEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatCardLinksViewModel
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.ui.ExitTitleBar
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun ChatCardLinksScreen(modifier: Modifier, viewModel: ChatCardLinksViewModel) {
    val intent = viewModel.getIntent()
    val onEvent = viewModel::take

    // System back and the title bar's back button send the same Exit event, so both exit the
    // same way.
    BackHandler(onBack = { onEvent(ChatCardLinksEvents.Exit) })

    Box(modifier, contentAlignment = Alignment.TopStart) {
        ExitTitleBar(
            title = "相关链接",
            onBackClick = { onEvent(ChatCardLinksEvents.Exit) }
        ) {
            val density = LocalDensity.current
            val uriHandler = LocalUriHandler.current
            // Holds 0.dp until the grid's first layout writes its real width, and each new width
            // recomposes the cards at the new size.
            val widthState = remember { mutableStateOf(0.dp) }
            // Item width: half the grid width minus half the horizontal spacing
            val cardLinkItemWidthState = remember {
                // The 13.dp here must match horizontalArrangement below: for a 360dp grid, 180 -
                // 6.5 = 173.5dp per card, and two cards plus one 13dp gap fill exactly 360dp.
                derivedStateOf { widthState.value / 2 - 13.dp * 0.5f }
            }
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { widthState.value = with(density) { it.size.width.toDp() } },
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalArrangement = Arrangement.spacedBy(13.dp)
            ) {
                // The index is ignored and no key is given, so cards are matched to items by
                // position.
                itemsIndexed(intent.cardLinks) { _, item ->
                    CardLinkItem(
                        width = cardLinkItemWidthState.value,
                        item = item,
                        onClick = { link ->
                            runCatching {
                                uriHandler.openUri(link.pageUrl)
                            }
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun CardLinkItem(width: Dp, item: TaskCardLinkItem, onClick: (TaskCardLinkItem) -> Unit) {
    Column(
        modifier = Modifier
            .width(width)
            .wrapContentHeight()
            // Click without ripple indication
            .composed {
                // Remembered inside composed so each card keeps one interaction source across
                // recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(interactionSource = interactionSource, indication = null, enabled = true) {
                    onClick(item)
                }
            },
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // Size uses the card width for both sides, so the image is square and as wide as the card,
        // with its corners clipped to 16dp.
        AsyncImage(
            model = item.picUrl,
            contentDescription = null,
            modifier = Modifier.size(width).clip(RoundedCornerShape(16.dp))
        )
        // Titles longer than two lines are cut with an ellipsis at the card width.
        Text(
            text = item.title,
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            color = LocalAgentColors.current.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W500, lineHeight = 20.sp)
        )
        // Without fillMaxWidth this text is still bounded by the column's width, so a long mcpName
        // is cut to one line with an ellipsis.
        Text(
            text = item.mcpName,
            color = LocalAgentColors.current.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp)
        )
    }
}
