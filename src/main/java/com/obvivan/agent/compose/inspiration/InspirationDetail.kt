/*
 * Renders a detail page for one InspirationItem. A fixed title bar with a back button sits above a
 * vertically scrolling body that shows the item's image, title, content, optional tags, a
 * disclaimer line and a button that hands the item back to the caller. InspirationDetail passes
 * the body as a ColumnScope lambda to InspirationDetailTitleBar, which places it inside its
 * scrollable column. Navigation is left entirely to the onBack and onDoSame callbacks. All colors
 * are read from LocalAgentColors.current.
 */
package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Lays out the page body in order: image, text block, trailing spacer, button, bottom gap. Back
 * presses go to onBack, and the button sends this same item to onDoSame.
 */
@Composable
fun InspirationDetail(item: InspirationItem, onBack: () -> Unit, onDoSame: (InspirationItem) -> Unit) {
    DisposableEffect(Unit) {
        onDispose { }
    }
    InspirationDetailTitleBar(
        onBack = onBack,
    ) {
        // This is a square box as wide as the body; remember keeps the one modifier instance
        // across recompositions.
        val imageModifier by remember { derivedStateOf { Modifier.fillMaxWidth().aspectRatio(1.0f) } }
        val imageUrl = item.imageUrl
        Box(
            modifier = imageModifier,
            contentAlignment = Alignment.Center
        ) {
            // ContentScale.Fit keeps the whole image visible inside the square, e.g. a 1080x540
            // image in a 360dp-wide box draws at 360x180dp with empty bands above and below.
            AsyncImage(
                model = imageUrl,
                contentDescription = "inspiration_detail_image",
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.title,
                color = LocalAgentColors.current.primaryText,
                style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.W600, lineHeight = 24.sp),
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = item.content,
                color = LocalAgentColors.current.primaryText,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // With no tags the FlowRow is skipped, but the spacers before and after it both stay,
            // so title content and the tip row end up 24dp apart instead of tags sitting between
            // two 12dp gaps.
            if (item.tags.isNotEmpty()) {
                // Tags wrap onto new lines when they overflow the width, with 8dp between chips in
                // both directions.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),  // 水平排列
                    verticalArrangement = Arrangement.spacedBy(8.dp),     // 垂直排列
                    modifier = Modifier.wrapContentSize()  // 自适应内容大小
                ) {
                    item.tags.forEach { tag ->
                        Text(
                            text = tag,
                            color = LocalAgentColors.current.tagText,
                            modifier = Modifier
                                .border(1.dp, LocalAgentColors.current.tagBorder, shape = RoundedCornerShape(6.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W400, lineHeight = 16.sp),
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Icon(
                    painter = painterResource(R.drawable.tips_icon),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = LocalAgentColors.current.tipText,
                )
                Spacer(modifier = Modifier.width(6.dp))
                // The disclaimer is limited to one line and ellipsized if the width is too narrow.
                Text(
                    text = "模型输出结果存在差异性，效果仅供参考",
                    color = LocalAgentColors.current.tipText,
                    style = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.W400, lineHeight = 18.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

        }
        // weight is available here because content runs in the ColumnScope of the title bar's
        // scrollable body.
        Spacer(modifier = Modifier.weight(1f))
        DoSameButton {
            onDoSame(item)
        }

        // Leaves a 52dp gap after the button at the end of the scroll content.
        Spacer(modifier = Modifier.height(52.dp))
    }
}

/**
 * Stacks a 52dp header over a scrollable column that hosts the caller's content. The same modifier
 * parameter is the base for the column, the header box, the title, the back icon and the body, so
 * anything a caller passes is applied to each of them; InspirationDetail passes none.
 */
@Composable
private fun InspirationDetailTitleBar(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // CenterStart puts the back icon at the left edge, while the title overrides this with its
        // own align(Center).
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(52.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The title is centered over the whole bar, not just the space to the right of the
            // icon, because both children are drawn in the same Box.
            Text(
                text = "灵感详情",
                modifier = modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                color = LocalAgentColors.current.titleBarText,
                textAlign = TextAlign.Center,
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.W500, lineHeight = 24.sp),
            )
            // Gets a 40dp and a 24dp modifier by position, plus the back drawable, with onBack as
            // the click handler.
            agentIcon(
                modifier.size(40.dp),
                modifier.size(24.dp),
                painter = painterResource(R.drawable.back),
                onClick = onBack,
                contentDescription = "back_to_home",
            )
        }
        // Scrollable body holding the page content
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Runs the caller's lambda in this column's ColumnScope, so its items scroll together
            // below the fixed header.
            content()
        }
    }
}

/**
 * A rounded, filled button made of an icon and a label; any tap on it calls onClick.
 */
@Composable
private fun DoSameButton(onClick: () -> Unit) {
    // Modifier order matters here. The top padding comes first and stays outside the tappable
    // area. Clip comes before clickable and background so both the ripple and the fill follow the
    // 12dp corners. The 40dp/12dp padding comes after background, so it is filled space inside the
    // button.
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .background(LocalAgentColors.current.buttonBackground)
            .padding(horizontal = 40.dp, vertical = 12.dp)
            .wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // wrapContentSize lets the icon take the drawable's own intrinsic size rather than a fixed
        // one.
        Icon(
            painter = painterResource(id = R.drawable.create_icon),
            contentDescription = "do_same_icon",
            modifier = Modifier.wrapContentSize(),
            tint = LocalAgentColors.current.buttonContent
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = "做同款",
            color = LocalAgentColors.current.buttonContent,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp
            )
        )
    }
}
