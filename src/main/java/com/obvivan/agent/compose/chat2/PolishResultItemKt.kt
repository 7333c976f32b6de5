/*
 * Renders an assistant polish result in a chat: the polished markdown text, then a horizontally
 * scrolling row of reference cards. PolishResultItem reads the message's current polish value as a
 * TaskPolishMessage, sends its text through the markdown renderer and passes its card links on to
 * CardLinks. CardLinks fades in a title and the row, with one CardLinkItem per link and a trailing
 * "more" tile. CardLinkItem draws a single card: a cover image, a title, and a source icon with
 * its name.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.R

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
import androidx.compose.foundation.shape.RoundedCornerShape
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
import coil3.size.Scale
import com.obvivan.agent.capacity.markdown.compose.extendedspans.ExtendedSpans
import com.obvivan.agent.capacity.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.obvivan.agent.capacity.markdown.compose.extendedspans.SquigglyUnderlineSpanPainter
import com.obvivan.agent.capacity.markdown.compose.extendedspans.rememberSquigglyUnderlineAnimator
import com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkHandlerImpl
import com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkListener
import com.obvivan.agent.capacity.markdown.model.AgentRefLinkHandlerImpl
import com.obvivan.agent.capacity.markdown.model.AgentRefLinkListener
import com.obvivan.agent.capacity.markdown.model.rememberMarkdownExtendedSpans
import com.obvivan.agent.capacity.markdown.model.rememberMarkdownMessageItem
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.ChatSelectionContainer
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage
import com.obvivan.agent.compose.markdown.AgentMarkdown
import com.obvivan.agent.compose.markdown.coil3.Coil3ImageTransformerImpl
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Both reads of polishMessageItem.value are cast to TaskPolishMessage, so the caller must have set
 * that value before this item is composed.
 */
@Composable
fun ColumnScope.PolishResultItem(modifier: Modifier = Modifier,
    item: AssistantChatMessage,
    listener: LinkInteractionListener,
    agentRefLinkListener: AgentRefLinkListener,
    agentMiniCardLinkListener: AgentMiniCardLinkListener,
    onMoreClick: () -> Unit
){
    ChatSelectionContainer(false) {
        // Builds the markdown model from the polished text; the two handler wrappers route taps on
        // reference links and mini-card links to the matching listener.
        val markdownItem = rememberMarkdownMessageItem(
            (item.polishMessageItem.value as TaskPolishMessage).text.value,
            AgentRefLinkHandlerImpl(agentRefLinkListener),
            AgentMiniCardLinkHandlerImpl(agentMiniCardLinkListener),
        )
        // The animator and the ExtendedSpans are remembered inside this block, so the
        // rounded-corner and squiggly-underline painters are created once and the underline
        // animation keeps its state across recompositions.
        val spans = rememberMarkdownExtendedSpans {
            val animator = rememberSquigglyUnderlineAnimator()
            remember { ExtendedSpans(RoundedCornerSpanPainter(), SquigglyUnderlineSpanPainter(animator)) }
        }
        // There is no top padding, so the text sits right under whatever precedes it, with 12dp on
        // the sides and below.
        AgentMarkdown(
            markdownMessageItem = markdownItem,
            listener = listener,
            modifier = modifier.fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            transformer = Coil3ImageTransformerImpl,
            spans = spans,
        )
    }

    // derivedStateOf turns the nullable polish value into a boolean, so readers of visible
    // recompose only when it flips between null and non-null, not on every change to the value.
    val visible by remember { derivedStateOf { (item.polishMessageItem.value != null) } }
    // Keyed on item and listener, so CardLinks gets the same callback instance on every
    // recomposition until either of them changes.
    val onItemClick: (TaskCardLinkItem) -> Unit = remember(item, agentMiniCardLinkListener) {
        CardLinkClickAction(item, agentMiniCardLinkListener, 0)
    }
    // The live SnapshotStateList is passed rather than a copy, so CardLinks sees later additions
    // to it without this function recomposing.
    CardLinks(
        visible = visible,
        list = (item.polishMessageItem.value as TaskPolishMessage).cardLinks, onItemClick = onItemClick,
        onMoreClick = onMoreClick
    )
}

/**
 * Shows a titled, fading section of link cards. The list is observed through derived state, so
 * adding or removing links updates the row in place.
 */
@Composable
fun CardLinks(
    visible: Boolean,
    list: SnapshotStateList<TaskCardLinkItem>,
    onItemClick: (TaskCardLinkItem) -> Unit,
    onMoreClick: () -> Unit
) {
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        Column {
            // Each mutation of the list produces a fresh copy. The LazyRow therefore iterates a
            // stable snapshot and does not read the mutable list while it is changing.
            val links by remember { derivedStateOf { list.toList() } }
            // The more tile depends only on the list being non-empty. With three links the row
            // holds three cards plus the tile; with none it holds nothing, and only the title
            // shows.
            val showMore by remember { derivedStateOf { list.isNotEmpty() } }
            Text(
                text = stringResource(R.string.chat_polish_reference_title),
                modifier = Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                color = LocalAgentColors.current.textTitle,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W400, lineHeight = 24.sp)
            )
            // The 20dp edge padding matches the title's horizontal padding, so the first card
            // lines up under the title text.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start)
            ) {
                // Items are not keyed, so cards are matched by position when the list changes.
                // Each card's click lambda is remembered per link so it is not rebuilt on every
                // pass.
                itemsIndexed(links) { _, link ->
                    val onClick = remember(onItemClick, link) { { onItemClick(link) } }
                    CardLinkItem(link, onClick)
                }
                if (showMore) {
                    item {
                        // The tile is 126dp tall, the same as the card image, and wraps its width
                        // to the label. Unlike the cards, it uses the default clickable ripple.
                        Box(
                            modifier = Modifier.height(126.dp)
                                .wrapContentWidth()
                                .clip(RoundedCornerShape(6.dp))
                                .background(LocalAgentColors.current.cardBackground)
                                .clickable { onMoreClick() },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.chat_card_more_link),
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = LocalAgentColors.current.textSecondary,
                                style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp)
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * A fixed-width 126dp card. The whole column is one click target that calls onClick.
 */
@Composable
fun CardLinkItem(item: TaskCardLinkItem, onClick: () -> Unit) {
    Column(
        modifier = Modifier.width(126.dp)
            .wrapContentHeight()
            // Click without ripple indication.
            .composed {
                // composed gives each use of the modifier its own remembered interaction source,
                // which clickable needs when indication is null.
                val source = remember { MutableInteractionSource() }
                clickable(interactionSource = source, indication = null, enabled = true, onClick = { onClick() })
            },
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // The cover is a 126dp square, as wide as the card, clipped to 16dp corners and loaded
        // straight from picUrl.
        AsyncImage(
            model = item.picUrl,
            contentDescription = null,
            modifier = Modifier.size(126.dp).clip(RoundedCornerShape(16.dp))
        )
        // Long titles are cut to two lines with an ellipsis, which keeps the row of cards at a
        // bounded height.
        Text(
            text = item.title,
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            color = LocalAgentColors.current.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W500, lineHeight = 20.sp)
        )
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The request is rebuilt on each composition. Placeholder and error both return null,
            // so nothing is drawn while the icon loads or if it fails, and memory and disk caching
            // avoid refetching the same source icon for every card.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(item.mcpIcon)
                .crossfade(true)
                .scale(Scale.FILL)
                .placeholder { null }
                .error { null }
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build()
            // Scale.FILL together with ContentScale.Crop fills the 16dp circle completely,
            // cropping rather than letterboxing a non-square icon.
            AsyncImage(
                model = request,
                contentDescription = "source",
                modifier = Modifier.size(16.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(4.dp))
            // The source name is limited to one line with an ellipsis, so a long name cannot push
            // the card taller.
            Text(
                text = item.mcpName,
                color = LocalAgentColors.current.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp)
            )
        }
    }
}
