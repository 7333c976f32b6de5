/*
 * Renders an assistant message's search and tool steps as rows in the chat. ChatWebSearchItems
 * wraps ChatWebSearchSearching in a padded column, and ChatWebSearchSearching walks the message's
 * step list, choosing SearchToolItem for web searches and McpToolItem for tool calls. Each of
 * those builds a title and step state with derivedStateOf and passes them to ChatTaskOverviewItem,
 * with a flow of keyword tags as content. ChatWebSearchSnapshot is a compact form: a summary line
 * from TaskSummaryProvider, plus the first keyword of the first step as a tag when there is one.
 * Once a search step reports itself complete, its row also shows up to five source icons and a
 * page count.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.animation.animateContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Scale
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.ChatTaskOverviewItem
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.websearch.data.McpMessageItem
import com.obvivan.agent.compose.websearch.data.TaskMessageItemMessage
import com.obvivan.agent.compose.websearch.data.WebSearchMessageItem

/**
 * 搜索中
 */
@Composable
internal fun ChatWebSearchItems(modifier: Modifier, item: AssistantChatMessage) {
    // ChatWebSearchSearching adds its rows straight into this column, so the 12.dp spacing falls
    // between consecutive step rows and not around one block.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top), horizontalAlignment = Alignment.Start
    ) {
        ChatWebSearchSearching(message = item)
    }
}

/**
 * Adds one row per step, in list order, with no container of its own, so spacing and insets come
 * from the caller's layout.
 */
@Composable
internal fun ChatWebSearchSearching(modifier: Modifier = Modifier, message: AssistantChatMessage) {
    // Entries that are neither a WebSearchMessageItem nor an McpMessageItem match no branch and
    // add nothing.
    message.webSearchMessageItems.forEachIndexed { _, item ->
        when (item) {
            is WebSearchMessageItem -> SearchToolItem(item)
            is McpMessageItem -> McpToolItem(item)
        }
    }

}

@Composable
fun ChatWebSearchSnapshot(items: SnapshotStateList<TaskMessageItemMessage>) {
    // The provider's result is cast to String, so it must return a String here or composition
    // throws. Keying on the list instance plus derivedStateOf means the summary is recomputed when
    // snapshot state read by the provider changes or a new list is passed, not on every
    // recomposition.
    val summary = remember(items) { derivedStateOf { TaskSummaryProvider(items, 1)() as String } }.value
    // The theme colors are read once and used for both the summary and the tag below.
    val colors = LocalAgentColors.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp)
            .padding(start = 26.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start
    ) {
        // 显示总结信息
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            text = summary,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp
            ),
            color = colors.primaryText
        )
        // Both checks are needed before the first() calls below. An empty list or an empty keyword
        // list hides the tag instead of throwing. Keyed on the list instance, so this follows later
        // changes to the same list and also a new list instance.
        val showFirstTagSnapshot =
            remember(items) { derivedStateOf { items.isNotEmpty() && items.first().keyword.value.isNotEmpty() } }.value
        if (showFirstTagSnapshot) {
            // 取第一个关键词作为snapshot
            val firstTag = items.first().keyword.value.first()
            // This tag uses only 6.dp horizontal padding, tighter than the 8.dp by 2.dp tags in
            // the step rows.
            Text(
                modifier =
                    Modifier.wrapContentSize().clip(RoundedCornerShape(6.dp))
                        .background(colors.tagBackground)
                        .padding(horizontal = 6.dp),
                text = firstTag,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 20.sp
                ),
                color = colors.secondaryText
            )
        }
    }
}

/**
 * Same layout as SearchToolItem but with no completion section, so a tool step shows only its
 * title, state and keyword tags.
 */
@Composable
internal fun McpToolItem(item: McpMessageItem) {
    val status = remember { derivedStateOf { WebSearchStatusLabel(item)() } }.value
    // Keyed on the current step state value, so each new value stored in webSearchItemState builds
    // a fresh derived state. Reading .value here also subscribes this composable to that change.
    val state = remember(item.webSearchItemState.value) { derivedStateOf { WebSearchStepState(item)() } }.value
    ChatTaskOverviewItem(modifier = Modifier, title = status, state = state, content = {
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One tag per keyword, in order; an empty keyword list leaves the flow row empty under
            // the title.
            item.keyword.value.forEach { keyword ->
                Text(
                    modifier =
                        Modifier.wrapContentSize().clip(RoundedCornerShape(6.dp))
                            .background(LocalAgentColors.current.tagBackground)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    text = keyword,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 20.sp
                    ),
                    color = LocalAgentColors.current.secondaryText
                )
            }
        }
    })
}

@Composable
internal fun SearchToolItem(item: WebSearchMessageItem) {
    // Keyed on the item instance, so a different WebSearchMessageItem at this position builds new
    // derived titles. Changes inside the same item reach the title only through snapshot state
    // read by WebSearchSummaryText.
    val status = remember(item) { derivedStateOf { WebSearchSummaryText(item)() } }.value
    val state = remember(item) { derivedStateOf { WebSearchSummaryStepState(item)() } }.value
    ChatTaskOverviewItem(modifier = Modifier, title = status, state = state, content = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tags wrap onto new lines with 8.dp gaps both ways once the row width is filled.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top)
            ) {
                item.keyword.value.forEach { keyword ->
                    Text(
                        modifier =
                            Modifier.wrapContentSize().clip(RoundedCornerShape(6.dp))
                                .background(LocalAgentColors.current.tagBackground)
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                        text = keyword,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp
                        ),
                        color = LocalAgentColors.current.secondaryText
                    )
                }
            }
            // The icon strip and page count appear only after the step's state reports the search
            // complete. Before that, only the keyword tags show.
            if (item.webSearchItemState.value.itemSearchComplete()) {
                Spacer(modifier = Modifier.height(10.dp))
                // animateContentSize animates this row's size when the icons or the count text
                // change its measured size.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .animateContentSize(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 只展示前5个图标
                    Row(
                        modifier = Modifier.wrapContentSize(),
                        horizontalArrangement = Arrangement.spacedBy(-3.dp, Alignment.Start),
                        verticalAlignment = Alignment.Top
                    ) {
                        // At most five icons are drawn. The -3.dp spacing in the enclosing row
                        // makes neighbouring 16.dp icons overlap slightly. With eight results,
                        // five icons show while the text below still reads 8.
                        item.webSearchList.value.take(5).forEach {
                            // The placeholder and error builders return null, so nothing is drawn
                            // while an icon loads or when it fails. Memory and disk caching are
                            // enabled so repeated rows reuse fetched icons.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(it.getDecodedIcon())
                                    .crossfade(true)
                                    .scale(Scale.FILL)
                                    .placeholder { null }
                                    .error { null }
                                    .memoryCachePolicy(CachePolicy.ENABLED)
                                    .diskCachePolicy(CachePolicy.ENABLED)
                                    .build(),
                                contentDescription = "search_list",
                                modifier = Modifier
                                    .size(16.dp)
                                    .clip(CircleShape),
                            )
                        }
                    }
                    // The count uses the full result list size, not the five shown icons;
                    // fillMaxWidth lets the text take all the width left after the icons.
                    Text(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                        text = item.webSearchList.value.size.toString() + "个网页",
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp
                        ),
                        color = LocalAgentColors.current.secondaryText
                    )
                }
            }
        }
    })
}
