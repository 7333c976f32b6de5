/*
 * Shows a list of suggested prompt strings as a column of bordered, single-line chips under a
 * small caption, and passes the tapped chip's full text to onItemClick. The two screen composables
 * differ only in the fade-in timing and the caption's placement. Both read the SnapshotStateList
 * directly, so adding or removing entries recomposes them. RecommendItem draws every chip for both
 * screens.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Caption is left-aligned with top and end padding, and the block uses the default fade-in timing.
 */
@Composable
fun ChatBottomRecommendScreen(
    list: SnapshotStateList<String>,
    modifier: Modifier.Companion,
    onItemClick: (String) -> Unit
) {
    // Visibility follows list emptiness, so an empty list renders nothing. ExitTransition.None
    // makes the block vanish at once when the list is cleared, while the next non-empty list fades
    // in again.
    AnimatedVisibility(
        visible = list.isNotEmpty() ,
        enter = fadeIn(),
        exit = ExitTransition.None,
    ) {
        Column(
            modifier= modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "试试以下任务",
                modifier = Modifier
                    .padding(top = 12.dp, end = 12.dp)
                    .align(Alignment.Start),
                color = LocalAgentColors.current.captionTextColor ,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                ),
            )
            // The index is ignored and chips appear in list order. Duplicate strings give
            // duplicate chips that report the same text.
            list.forEachIndexed{ _, item ->
                RecommendItem(item,onItemClick)
            }
        }
    }
}

/**
 * Same structure as ChatBottomRecommendScreen, but the fade-in lasts 1000 ms and the caption is
 * centered with 12dp above and below.
 */
@Composable
fun DefaultBottomRecommendScreen(
    list: SnapshotStateList<String>,
    modifier: Modifier.Companion,
    onItemClick: (String) -> Unit
) {
    AnimatedVisibility(
        visible = list.isNotEmpty() ,
        enter = fadeIn(animationSpec=tween(1000)),
        exit = ExitTransition.None,
    ){

        Column(
            modifier= modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            Text(
                text = "聊聊新话题",
                modifier = Modifier
                    .padding(vertical = 12.dp,)
                    .align(Alignment.CenterHorizontally),
                color = LocalAgentColors.current.captionTextColor ,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                ),
            )

            // Each entry becomes one RecommendItem in list order, just as in the other screen.
            list.forEachIndexed { _, item ->
                RecommendItem(item,onItemClick)
            }
        }
    }

}

@Composable
fun RecommendItem(
    content:String,
    onItemClick: (String) -> Unit,
){

    // Padding comes before border and clickable in the chain, so the 12dp gap above each chip is
    // neither bordered nor clickable.
    Box(
        modifier=Modifier
            .padding(start=0.dp,top=12.dp)
            .border(1.dp,LocalAgentColors.current.borderColor, RoundedCornerShape(8.dp))
            // click without ripple indication
            .composed {
                // The remember runs inside composed, so each chip keeps its own interaction
                // source. Null indication suppresses the ripple while clicks still fire.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                ) { onItemClick.invoke(content) }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Long text is cut to one line with an ellipsis, but the click callback still receives the
        // untruncated content string.
        Text(
            text = content,
            modifier = Modifier.padding(
                start=12.dp,top=5.dp,end=12.dp,bottom=5.dp
            ),
            color = LocalAgentColors.current.contentTextColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
