/*
 * Renders the web search results attached to an assistant chat message with Jetpack Compose.
 * WebSearchItemGroup puts the message's list of WebSearchProcessing entries in a bordered white
 * card and hands the list to WebSearchGridView. WebSearchGridView lazily builds one WebSearchItem
 * per entry, and each item sends its own entry back through the shared onItemClick callback.
 * WebSearchProgressBar is a separate row that shows the latest search keyword next to a button
 * whose taps go to the caller. Because the list is a SnapshotStateList, adding or removing entries
 * recomposes the list.
 */
package com.obvivan.agent.compose.websearch

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Scale
import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.noRippleClick
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing

/**
 * Scrolling column that builds only the visible rows, keyed by position.
 */
@Composable
fun WebSearchGridView(webSearchList: SnapshotStateList<WebSearchProcessing>, onItemClick: (it: WebSearchProcessing) -> Unit) {
    // The 38dp bottom content padding leaves space below the last result.
    LazyColumn(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(bottom = 38.dp),
        content = {
            itemsIndexed(webSearchList) { index, item ->
                WebSearchItem(item, onItemClick)
                // Divider between items, none after the last one
                if (index < webSearchList.size - 1) HorizontalDivider(
                    modifier = Modifier.padding(top = 20.dp),
                    thickness = 1.dp,
                    color = LocalAgentColors.current.divider
                )
            }
        }
    )
}

/**
 * One result row; the whole column is the tap target.
 */
@Composable
fun WebSearchItem(data: WebSearchProcessing, onItemClick: (it: WebSearchProcessing) -> Unit) {
    // The tap uses noRippleClick, so tapping a row shows no ripple, unlike the button in
    // WebSearchProgressBar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .noRippleClick {
                onItemClick.invoke(data)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(20.dp))
        // The title is cut to a single line with an ellipsis, and the snippet below it to two
        // lines, so every row stays short whatever text the search returns.
        Text(
            text = data.title.value,
            color = LocalAgentColors.current.titleText,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 22.sp,
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
        )

        Spacer(Modifier.height(6.dp))
        Text(
            text = data.text.value,
            color = LocalAgentColors.current.bodyText,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 20.sp,
            maxLines = 2,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
        )
        // The footer row shows the site icon and the website name.
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The placeholder and error factories return null, so the icon slot stays blank while
            // loading and when getDecodedIcon fails to load. Results are cached in memory and on
            // disk.
            val icon = data.getDecodedIcon()
            // The 14dp square clipped with a 7dp corner radius is drawn as a circle; for example,
            // 14 / 2 = 7 makes each corner a quarter circle. getDecodedIcon is called again on
            // every recomposition of the item.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(icon)
                    .crossfade(true)
                    .scale(Scale.FILL)
                    .placeholder { null }
                    .error { null }
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .build(),
                modifier = Modifier
                    .width(14.dp)
                    .height(14.dp)
                    .clip(RoundedCornerShape(7.dp)),
                contentDescription = "image",
                contentScale = ContentScale.Crop,
            )
            // The website name is kept to a single line and pushed 8dp from the icon.
            Text(
                text = data.websiteName.value,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clip(RoundedCornerShape(6.dp)),
                color = LocalAgentColors.current.sourceText,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Result card for one assistant message; fillMaxHeight makes it take the height it is given.
 */
@Composable
fun WebSearchItemGroup(message: AssistantChatMessage, onItemClick: (it: WebSearchProcessing) -> Unit) {
    // The border and the background use the same 16dp rounded shape, so the white fill matches the
    // outline.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(horizontal = 16.dp)
            .border(1.dp, LocalAgentColors.current.divider, RoundedCornerShape(16.dp))
            .background(Color.White, RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        WebSearchGridView(message.webSearchProcessingList, onItemClick)
        // WebSearchBackground is drawn after the list, so it sits on top of it in the Box; it gets
        // true when there are no entries and a click lambda that does nothing.
        WebSearchBackground(message.webSearchProcessingList.isEmpty()) {}
    }
}

/**
 * Summary bar showing the current search keyword and a button to preview sources.
 */
@Composable
fun WebSearchProgressBar(message: AssistantChatMessage, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the keyword pill take all the width left after the fixed 88dp button and
        // the 14dp gap.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .border(1.dp, LocalAgentColors.current.divider, RoundedCornerShape(16.dp))
                .background(Color.White, RoundedCornerShape(16.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon's onClick does nothing, so only the button on the right reacts to taps.
            agentIcon(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(14.dp),
                painter = painterResource(R.drawable.ic_web_search),
                onClick = {},
                contentDescription = "web_search",
                tint = LocalAgentColors.current.iconTint
            )
            Spacer(Modifier.width(8.dp))
            // Shows the most recent keyword; an empty keyword list gives an empty string instead
            // of an exception. The weight keeps long keywords inside the pill, cut with an
            // ellipsis.
            Text(
                text = message.webSearchKeyWords.lastOrNull() ?: "",
                modifier = Modifier.weight(1f),
                color = LocalAgentColors.current.keywordText,
                fontSize = 13.sp,
                fontWeight = FontWeight.W500,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(Modifier.width(14.dp))
        // The button uses clickable, so unlike the result rows it shows a ripple when tapped.
        Box(modifier = Modifier
            .width(88.dp)
            .height(44.dp)
            .background(LocalAgentColors.current.buttonBackground, RoundedCornerShape(16.dp))
            .clickable { onClick.invoke() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.preview_source),
                color = LocalAgentColors.current.buttonText,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
            )
        }
    }
}
