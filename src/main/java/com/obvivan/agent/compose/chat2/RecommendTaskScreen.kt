/*
 * Shows a rounded card of recommended task strings, first as a shimmering placeholder and then as
 * a tappable list, and drops the card when the keyboard is visible. Control runs from
 * ChatRecommendTaskLayout, which checks the hide flag and draws a gradient strip above the card.
 * The card hosts ChatRecommendTask, which animates between ChatRecommendTaskLoading and
 * ChatRecommendTaskList according to RecommendTaskState. Each row, ChatRecommendTaskItem, passes
 * its own text back through onItemClick.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valentinilk.shimmer.shimmer
import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskState
import com.obvivan.agent.compose.ui.rememberKeyboardVisibleState
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 推荐需求
 */
@Composable
fun ChatRecommendTask(
    state: RecommendTaskState,
    onItemClick: (String) -> Unit,
) {
    // The two blocks are independent, so a state that is neither Loading nor Success shows
    // nothing. Moving from Loading to Success fades and collapses the placeholder while the list
    // fades and expands in.
    AnimatedVisibility(
        visible = state is RecommendTaskState.Loading,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        ChatRecommendTaskLoading()
    }

    AnimatedVisibility(
        visible = state is RecommendTaskState.Success,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        // During the exit animation the content is still composed after state has left Success, so
        // the safe cast falls back to an empty list instead of throwing.
        val items = (state as? RecommendTaskState.Success)?.items ?: emptyList()
        ChatRecommendTaskList(
            items = items,
            onItemClick = onItemClick,
        )
    }
}

@Composable
fun ChatRecommendTaskList(
    items: List<String>,
    onItemClick: (String) -> Unit,
) {
    // The padding is the same as in ChatRecommendTaskLoading, so the placeholder and the list
    // start at the same offset inside the card.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The index is ignored; each row is keyed only by position, so duplicate strings are
        // allowed.
        itemsIndexed(
            items = items,
        ) { _, item ->
            ChatRecommendTaskItem(item, onItemClick)
        }
    }
}

@Composable
fun ChatRecommendTaskItem(
    item: String,
    onItemClick: (String) -> Unit,
) {
    // A single line with an ellipsis keeps every row the same height. The click passes the row's
    // text unchanged and shows no ripple because the indication is null.
    Text(
        text = item,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(interactionSource = null, indication = null, onClick = { onItemClick(item) }),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        // 文本尺寸
        fontSize = 15.sp,
        // 文本样式
        fontWeight = FontWeight.W400,
        // 文本颜色
        color = LocalAgentColors.current.textColor,
    )
}

@Composable
fun ChatRecommendTaskLoading() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 14.dp)
            .shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With 3 bars of 18dp and the 8dp gaps, the bars take 3×18 + 2×8 = 70dp, or 100dp with the
        // 16dp top and 14dp bottom padding.
        val itemCount = 3
        val itemHeight = 18.dp

        for (i in 0 until itemCount) {
            // Each bar spans 63% of the padded width, and clip comes before background so the fill
            // gets the 6dp rounded corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.63f)
                    .height(itemHeight)
                    .clip(RoundedCornerShape(corner = CornerSize(6.dp)))
                    .background(color = LocalAgentColors.current.placeholderColor),
            )

            // The gap goes only between bars, so 3 bars get 2 spacers.
            if (i < itemCount - 1) {
                Spacer(modifier = Modifier.size(8.dp))
            }
        }
    }
}

/**
 *  推荐需求
 */
@Composable
fun ChatRecommendTaskLayout(
    modifier: Modifier,
    recommendTaskState: RecommendTaskState,
    onItemClick: (String) -> Unit,
    onHideRecommendTask: () -> Unit,
) {
    // This holds null until a Boolean is stored; while it is null, hideTask follows the live
    // keyboard visibility.
    val keyboardVisibleState = remember { mutableStateOf<Boolean?>(null) }
    val isKeyboardVisible = rememberKeyboardVisibleState()
    // derivedStateOf lets hideTask change only when the chosen value changes, reading
    // keyboardVisibleState first and falling back to isKeyboardVisible.
    val hideTask by remember {
        derivedStateOf {
            keyboardVisibleState.value ?: isKeyboardVisible.value
        }
    }

    // While hideTask is true, onHideRecommendTask runs on every composition of this function and
    // nothing is drawn, so the callback must tolerate repeated calls.
    if (hideTask) {
        onHideRecommendTask()
        return
    }

    // The 65dp gradient strip is shifted down 18dp by offset, which moves only its drawing, so it
    // overlaps the card's top edge and fades from transparent to 20% black.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 遮罩
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(65.dp)
                .offset(y = 18.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.2f)
                        )
                    )
                )
        )

        // The card wraps its content with a 14dp rounded clip on the surface color, so it grows or
        // shrinks with the animated content.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(LocalAgentColors.current.surfaceColor),
            contentAlignment = Alignment.TopStart,
        ) {
            ChatRecommendTask(
                state = recommendTaskState,
                onItemClick = onItemClick,
            )
        }
    }
}
