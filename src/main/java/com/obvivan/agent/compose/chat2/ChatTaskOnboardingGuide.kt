/*
 * Draws a first-run guide over the chat: a dimmed full-screen scrim with a tip chip at the top and
 * a suggested-task card pinned to the bottom. A dashed vertical line links the chip to the card,
 * and a dashed outline surrounds the card. ChatTaskOnboardingGuide reads the state and passes one
 * accent color and one set of dash sizes to both child composables, so the two dashed drawings
 * match. Tapping the scrim calls onDismiss, and the chevron icon on the card calls onActionClick.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTaskOnboardingGuideState
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 引导蒙层
 * @param modifier 修改器，用于修改组件的外观和行为
 * @param state 新手任务引导状态
 * @param width 任务建议卡片底部间距的基准值
 * @param onDismiss 点击空白区域收起引导
 * @param onActionClick 点击“去调用”按钮
 */
@Composable
fun ChatTaskOnboardingGuide(
    modifier: Modifier,
    state: ChatTaskOnboardingGuideState,
    width: Dp,
    onDismiss: () -> Unit,
    onActionClick:()-> Unit
) {
    // The guide shows only when the state is visible and the task text is non-empty, so an empty
    // task never opens an empty card.
    AnimatedVisibility(
        visible = state.visible && state.task.isNotEmpty(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        //获取主题色
        val accentColor = com.obvivan.agent.compose.ui.theme.LocalAgentColors.current.accentColor
        // With these defaults, the stroke is 1dp and the pattern repeats every 7dp (a 5dp dash
        // plus a 2dp gap).
        val defaultPenWidth = 1.dp
        val defaultDash = 5.dp
        val defaultGap = 2.dp

        // The three sizes are remembered once per entry into the visible content. The same values
        // then go to the tip's vertical line and the card's outline.
        val penWidth = remember { mutableStateOf(defaultPenWidth) }
        val dash = remember { mutableStateOf(defaultDash) }
        val gap = remember { mutableStateOf(defaultGap) }

        // The scrim fills the screen at 40% black and stacks its content from the bottom. Only the
        // chevron icon handles its own clicks, so a tap anywhere else, including on the card or
        // chip, reaches onDismiss.
        Box(
            modifier = modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).clickable(onClick = onDismiss),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The tip is placed first, so it sits directly above the card. Both children fill the
            // width, so their right-aligned parts line up.
            Column (
                horizontalAlignment = Alignment.Start
            ){
                // 顶部提示文字
                ChatTaskOnboardingGuideTips(
                    color = accentColor,
                    strokeWidth = penWidth.value,
                    dashLength = dash.value,
                    gapLength = gap.value
                )

                // The click handler is passed by position as the last argument, onClick.
                ChatTaskOnboardingGuideContent(
                    text = state.task,
                    width = width,
                    color = accentColor,
                    strokeWidth = penWidth.value,
                    dashLength = dash.value,
                    gapLength = gap.value,
                    onActionClick
                )
            }

        }
    }
}


/**
 * 引导蒙层 - 任务建议卡片
 * @param text 展示的任务文本
 * @param width 卡片底部间距的基准值
 * @param color 虚线勾勒的颜色
 * @param strokeWidth 虚线勾勒的宽度
 * @param dashLength 虚线绘画的长度
 * @param gapLength 虚线空白的长度
 * @param onClick 点击“去调用”
 */
@Composable
fun ChatTaskOnboardingGuideContent(
    text: String,
    width: Dp,
    color: Color,
    strokeWidth: Dp,
    dashLength: Dp,
    gapLength: Dp,
    onClick: () -> Unit
) {
    // Follows the width, never below zero (the width is 0 until the Scaffold has measured). Example: width
    // 60.dp gives 60 - 6 - 2 = 52.dp.
    val currentPadding = remember(width) { mutableStateOf((width -6.dp -2.dp).coerceAtLeast(0.dp)) }  //卡片距离底部的padding值
    // The border drawer is rebuilt only when one of its four inputs changes. It is used as the
    // lambda for Modifier.drawBehind, so it paints over the outer box's full bounds, behind the
    // card.
    val drawBehind = remember(color, strokeWidth, dashLength, gapLength) {
        DynamicBorderWholeDashedBorder(
            strokeWidth,
            dashLength,
            gapLength,
            color
        )
    }
    // The outer box sits 10dp in from each side and lifts the card by currentPadding from the
    // bottom. The dashed outline is drawn around the box's measured size.
    Box(
        modifier = Modifier.padding(horizontal = 10.dp).padding(bottom = currentPadding.value).wrapContentHeight().drawBehind(drawBehind),
        contentAlignment = Alignment.TopStart
    ) {
        // The 6dp padding comes before the clip and background. This leaves a 6dp ring between the
        // dashed outline and the rounded card, and the outline shows in that ring.
        Box(
            modifier = Modifier.padding(6.dp)
                .fillMaxWidth().heightIn(min = 52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(LocalAgentColors.current.surfaceColor),
            contentAlignment = Alignment.TopStart
        ) {
            // The row's height is capped at 210dp, while the card keeps at least 52dp. The 16dp
            // start padding and 8dp end padding frame the text and the icon.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .heightIn(max = 210.dp)
                    .padding(start = 16.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A weight of 1f gives the text the width left over after the 8dp spacer and the
                // 40dp icon. One 24sp line plus 14dp above and below gives 52dp, which matches the
                // card's minimum height.
                Text(
                    modifier = Modifier.weight(1f).wrapContentHeight().padding(vertical = 14.dp),  //手动控制内部 Padding
                    text = text,
                    style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W400, lineHeight = 24.sp, color = Color.Unspecified)
                )
                Spacer(Modifier.width(8.dp))

                // The icon has a 40dp touch area around a 26dp glyph, and tapping it runs the
                // guide's action callback.
                agentIcon(
                    modifier = Modifier.size(40.dp),
                    iconModifier = Modifier.size(26.dp),
                    contentDescription = "action_icon",
                    painter = painterResource(id = R.drawable.icon_guide_chevron_right),
                    onClick = onClick,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * 引导蒙层 - 顶部图标/文字
 * @param color 虚线勾勒的颜色
 * @param strokeWidth 虚线勾勒的宽度
 * @param dashLength 虚线绘画的长度
 * @param gapLength 虚线空白的长度
 */
@Composable
fun ChatTaskOnboardingGuideTips(
    color: Color,
    strokeWidth: Dp,
    dashLength: Dp,
    gapLength: Dp
){
    //顶部提示
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(end = 16.dp),
        horizontalAlignment = Alignment.End
    ){
        // The chip wraps its content and is pushed to the right edge, 16dp in from the column's
        // end padding.
        Row(
            modifier = Modifier.wrapContentSize()
                .clip(RoundedCornerShape(8.dp)).background(LocalAgentColors.current.surfaceColor).padding(horizontal = 12.dp, vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.wrapContentSize(),
                painter = painterResource(id = R.drawable.chat_task_guide_tips),
                contentDescription = "task_guide_tips"
            )

            Text(
                modifier = Modifier.padding(start = 8.dp).wrapContentSize(),
                text = stringResource(R.string.chat_task_guide_tips),
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W400, lineHeight = 14.sp, color = Color.Unspecified)
            )
        }

        // The box is exactly one stroke wide and 36dp tall. It sits 30dp left of the column's
        // padded right edge and forms the dashed line that drops from the chip toward the card
        // below.
        val drawBehind = remember(color, strokeWidth, dashLength, gapLength) { DynamicBorderVerticalDashedBorder(color, strokeWidth, dashLength, gapLength) }
        Box(
            modifier = Modifier.padding(end = 30.dp).size(width = strokeWidth, height = 36.dp).drawBehind(drawBehind)
        )
    }
}
