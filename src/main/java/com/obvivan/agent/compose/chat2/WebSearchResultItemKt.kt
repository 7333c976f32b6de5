/*
 * Renders an assistant message that carries a web search result: a markdown body followed by a
 * horizontal row of link cards. renderWebSearchResultItem reads the WebSearchResultMessage held in
 * the message. It passes that message's text to the markdown renderer and its cardLinks list to
 * renderCardLinks. renderCardLinks fades the row in or out and builds one renderCardLinkItem per
 * card, plus an optional trailing view-more tile. A card click travels up as the clicked item and
 * is turned into that card's index for the mini card link listener, while the view-more tile calls
 * the caller's onClick.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import coil3.size.Scale

import com.obvivan.agent.R
import com.obvivan.agent.capacity.markdown.compose.extendedspans.ExtendedSpans
import com.obvivan.agent.capacity.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.obvivan.agent.capacity.markdown.compose.extendedspans.SquigglyUnderlineSpanPainter
import com.obvivan.agent.capacity.markdown.compose.extendedspans.rememberSquigglyUnderlineAnimator
import com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkHandlerImpl
import com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkListener
import com.obvivan.agent.capacity.markdown.model.AgentRefLinkHandlerImpl
import com.obvivan.agent.capacity.markdown.model.AgentRefLinkListener
import com.obvivan.agent.capacity.markdown.model.markdownExtendedSpans
import com.obvivan.agent.capacity.markdown.model.markdownMessageItem
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.ChatSelectionContainer
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.markdown.AgentMarkdown
import com.obvivan.agent.compose.markdown.coil3.Coil3ImageTransformerImpl
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage

/**
 * Draws one card as a 126dp column: a square picture with 16dp rounded corners, a title of up to
 * two lines, and a source row with a 16dp round icon and a one-line name. The column is as wide as
 * the picture, so both texts wrap or end in an ellipsis within the picture's width.
 */
@Composable
fun renderCardLinkItem(item: TaskCardLinkItem, onClick: () -> Unit) {
    // The source icon request uses ic_web_search as both placeholder and error image, so a missing
    // or failing icon URL still shows that drawable. It also enables the memory and disk caches,
    // so a repeated icon is not fetched again.
    Column(
        modifier = Modifier
            .width(126.dp)
            .wrapContentHeight()
            .composed {
                // click without ripple indication
                val interactionSource = remember { MutableInteractionSource() }
                // The interaction source is remembered inside composed, so each use of this
                // modifier keeps one source across recompositions rather than creating a new one.
                // With indication set to null, a press gives no visual feedback and onClick is its
                // only effect.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                )
            },
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start,
        content = {
            AsyncImage(
                model = item.picUrl,
                contentDescription = null,
                modifier = Modifier.size(126.dp).clip(RoundedCornerShape(16.dp))
            )
            Text(
                text = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = LocalAgentColors.current.cardTitleColor,
                maxLines = 2,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 20.sp,
                ),
                overflow = TextOverflow.Ellipsis,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(item.mcpIcon)
                            .crossfade(true)
                            .scale(Scale.FILL)
                            .placeholder(R.drawable.ic_web_search)
                            .error(R.drawable.ic_web_search)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .build(),
                        contentDescription = "source",
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = item.mcpName,
                        color = LocalAgentColors.current.cardCaptionColor,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp,
                        ),
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            )
        }
    )
}

/**
 * Shows the card section: a title, a LazyRow of cards from cardLinks, and a view-more tile when
 * firstAsSearchSummary is true. onCardClick receives the clicked item, while onMoreClick takes no
 * argument.
 */
@Composable
fun renderCardLinks(visible: Boolean, cardLinks: SnapshotStateList<TaskCardLinkItem>, onCardClick: (TaskCardLinkItem) -> Unit, onMoreClick: () -> Unit) {
    // The whole section, title included, fades in when visible turns true and fades out when it
    // turns false. Once the exit fade ends, the content leaves the composition and takes no space
    // in the parent column.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    val firstTaskSummary by remember(cardLinks) {
                        // Both derived states are keyed on the cardLinks list, so a newly passed
                        // list rebuilds them; reads track changes to that list.
                        // The first five cards with pictures.
                        @Suppress("UNCHECKED_CAST")
                        derivedStateOf { TaskSummaryProvider(cardLinks, 6)() as List<TaskCardLinkItem> }
                    }
                    val firstAsSearchSummary by remember(cardLinks) {
                        // True when more cards with pictures exist than the five shown.
                        derivedStateOf { (TaskSummaryProvider(cardLinks, 5)() as Int) > 5 }
                    }
                    Text(
                        text = stringResource(id = R.string.task_title2),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        color = LocalAgentColors.current.sectionTitleColor,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 24.sp,
                        ),
                    )

                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                        content = {
                            itemsIndexed(firstTaskSummary) { index, item ->
                                renderCardLinkItem(item) {
                                    // Only the item is passed up. renderWebSearchResultItem turns
                                    // it into a position with indexOf, which matches by equality.
                                    // For two equal cards it reports the first position, and for a
                                    // card no longer in the list it reports -1.
                                    onCardClick(item)
                                }
                            }
                            if (firstAsSearchSummary) {
                                // Added as a single extra lazy item after the cards, so it scrolls
                                // at the end of the row and exists only while firstAsSearchSummary
                                // is true.
                                item {
                                    // Its 126dp height matches the card pictures, so the tile
                                    // lines up with them, and its width wraps the label plus 16dp
                                    // on each side. Unlike the cards, this clickable keeps the
                                    // default indication.
                                    Box(
                                        modifier = Modifier
                                            .height(126.dp)
                                            .wrapContentWidth()
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(LocalAgentColors.current.cardBackgroundColor)
                                            .clickable {
                                                // In renderWebSearchResultItem, this is the onClick
                                                // passed in by that function's caller.
                                                onMoreClick()
                                            },
                                        contentAlignment = Alignment.Center,
                                        content = {
                                            Text(
                                                text = stringResource(R.string.task_view_more),
                                                modifier = Modifier.padding(horizontal = 16.dp),
                                                color = LocalAgentColors.current.cardCaptionColor,
                                                style = TextStyle(
                                                    fontSize = 12.sp,
                                                    fontWeight = FontWeight.W400,
                                                    lineHeight = 20.sp,
                                                ),
                                            )

                                        }
                                    )
                                }
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                },
            )
        },
    )
}

/**
 * Emits the markdown body and the card section as two siblings in the caller's column. The
 * message's webSearchResultItem value must hold a WebSearchResultMessage, because both parts read
 * it through a cast.
 */
@Composable
fun ColumnScope.renderWebSearchResultItem(
    modifier: Modifier,
    item: AssistantChatMessage,
    linkInteractionListener: LinkInteractionListener,
    agentRefLinkListener: AgentRefLinkListener,
    agentMiniCardLinkListener: AgentMiniCardLinkListener,
    onClick: () -> Unit
) {

    // Only the markdown goes inside the selection container; the card section is placed after it,
    // outside the container.
    ChatSelectionContainer(false) {
        // The caller's modifier is applied here only, so it shapes the markdown text and not the
        // card section below it.
        val markdownTextModifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 12.dp, end = 12.dp, bottom = 12.dp)
        // If the value is not a WebSearchResultMessage, or its text value is not a String, this
        // line throws ClassCastException during composition.
        val markdownText = (item.webSearchResultItem.value as WebSearchResultMessage).text.value as String
        // The ref and mini card listeners are wrapped in their handler classes and attached to the
        // parsed item. The linkInteractionListener is handed to AgentMarkdown separately.
        val markdownItem = markdownMessageItem(
            markdownText = markdownText,
            agentRefLinkHandler = AgentRefLinkHandlerImpl(agentRefLinkListener),
            agentMiniCardLinkHandlerImpl = AgentMiniCardLinkHandlerImpl(agentMiniCardLinkListener),
        )

        // Images in the markdown go through Coil3ImageTransformerImpl. The spans argument supplies
        // RoundedCornerSpanPainter and SquigglyUnderlineSpanPainter as extended span painters.
        AgentMarkdown(
            markdownMessageItem = markdownItem,
            listener = linkInteractionListener,
            modifier = markdownTextModifier,
            spans = markdownExtendedSpans {
                // The animator is obtained on every composition, but it is read only when the
                // remember block below runs for the first time.
                val squigglyUnderlineAnimator = rememberSquigglyUnderlineAnimator()
                // This remember has no keys, so the ExtendedSpans and its painters are built once
                // for this position in the composition and then kept. As a result, the squiggly
                // painter stays bound to the animator from that first run.
                remember {
                    ExtendedSpans(
                        RoundedCornerSpanPainter(),
                        SquigglyUnderlineSpanPainter(squigglyUnderlineAnimator),
                    )
                }
            },
            transformer = Coil3ImageTransformerImpl
        )
    }

    // Keyed on the item, so a slot reused for another message derives visibility from that one.
    val cardLinksVisible by remember(item) {
        // StepStateProvider is built with the message and 5, invoked, and its result cast to
        // Boolean. Because it sits in derivedStateOf, readers of cardLinksVisible are invalidated
        // only when that Boolean actually changes, not on every change to the state it reads.
        derivedStateOf { StepStateProvider(item, 5)() as Boolean }
    }
    // The lambda is keyed on item and listener, so recompositions with the same pair reuse it. A
    // change to either rebuilds it, which keeps clicks from going to an old listener. The listener
    // gets the card's position in the result's card links.
    renderCardLinks(cardLinksVisible, (item.webSearchResultItem.value as WebSearchResultMessage).cardLinks, remember(item, agentMiniCardLinkListener) {
        { cardLink: TaskCardLinkItem ->
            agentMiniCardLinkListener.onClick(item.webSearchResultItem.value.cardLinks.indexOf(cardLink))
        }
    }, onClick)
}
