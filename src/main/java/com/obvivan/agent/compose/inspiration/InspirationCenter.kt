/*
 * Builds the inspiration center screen: a full-size column with a fixed title bar on top and the
 * pager content from InspirationCenterContent below it. Screen state comes from the view model's
 * intent, and events go back through the model's take function. A single anchorBounds state is
 * handed down to the content, which records the first card's bounds there. This composable reads
 * those bounds to place a non-focusable guide popup under that card, and the popup's next button
 * sends DoInspirationGuide. The remaining composables draw one inspiration card, the guide tip,
 * the task-type badge and the guide's next button.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import coil3.compose.AsyncImage
import com.obvivan.agent.R
import com.obvivan.agent.compose.inspiration.data.InspirationItem
import com.obvivan.agent.compose.inspiration.type.InspirationTaskType
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationEvent
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 灵感中心页面主容器
 */
@Composable
fun InspirationCenter(
    model: InspirationCenterViewModel,
    onBack: () -> Unit,
    onItemClick: (InspirationItem) -> Unit
) {
    // One tab per page, in the pager's page order: all, phone, computer.
    val tabLabels = remember { derivedStateOf { listOf("全部", "手机", "电脑") } }
    // The page count is derived from the label list, so the pager always has exactly as many pages
    // as there are labels, three here.
    val pageCountState = remember { derivedStateOf { tabLabels.value.size } }
    // The page count is passed as a lambda, so the pager reads pageCountState when it needs the
    // count rather than taking a fixed number.
    val pagerState = rememberPagerState(pageCount = { pageCountState.value })
    // This scope lives only while the composable stays in composition and is handed to the
    // content.
    val scope = rememberCoroutineScope()
    // The intent is read on every composition; reading its showInspirationGuide state below makes
    // this composable recompose when the flag changes.
    val intent = model.getIntent()
    // Keyed on model, so the same function reference is reused across recompositions and is
    // rebuilt only when a different model is passed.
    val onEvent = remember(model) { model::take }
    // The first card's bounds, set where the card is laid out (RowRectUpdater); Rect.Zero until then.
    val anchorBounds = remember { mutableStateOf(Rect.Zero) }
    // The density is used only to turn the status bar inset into pixels.
    val density = LocalDensity.current
    // getTop returns the status bar's top inset as whole pixels, and it is widened to Float for
    // the content.
    val statusBarHeight = with(density) { WindowInsets.statusBars.getTop(density).toFloat() }

    DisposableEffect(Unit) {
        onDispose { }
    }

    // 标题栏
    InspirationCenterTitleBar(
        onBack = onBack
    ) {
        // InspirationCenterContent returns a composable function, and the trailing () invokes it
        // here, inside the title bar's column.
        InspirationCenterContent(pagerState, tabLabels, scope, intent, statusBarHeight, onItemClick, anchorBounds)()
    }

    // 引导层（通过弹出层显示）
    if (intent.showInspirationGuide.value) {
        // The guide needs both the flag and recorded anchor bounds; until the first card is laid
        // out nothing is drawn, even if showInspirationGuide is true.
        anchorBounds.value.takeIf { it != Rect.Zero }?.let { bounds ->
            InspirationGuideOverlay(anchorBounds = bounds) {
                // The popup is drawn only while showInspirationGuide is true, so whether it goes
                // away after this event depends on how the model handles DoInspirationGuide.
                onEvent(InspirationEvent.DoInspirationGuide)
            }
        }
    }
}

/**
 * 标题栏组件
 */
@Composable
fun InspirationCenterTitleBar(
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The padding comes before the background, so the 8dp horizontal strips on each side stay
    // outside the background color.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp)
            .background(color = LocalAgentColors.current.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is centered in the full-width box, and the close icon is aligned to the end of
        // the same box, so the icon does not push the title off center.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            contentAlignment = Alignment.Center
        ) {
            // 标题
            Text(
                text = "灵感中心",
                modifier = Modifier,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 24.sp,
                ),
                color = LocalAgentColors.current.textPrimary
            )

            // 关闭
            agentIcon(
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.CenterEnd),
                iconModifier = Modifier.size(26.dp),
                painter = painterResource(R.drawable.std_nav_tag_white_close),
                onClick = onBack,
                contentDescription = "inspiration_center"
            )
        }

        // The content is placed directly under the 52dp title row; how much of the remaining
        // height it takes depends on its own modifiers.
        content()
    }
}

/**
 * 引导层组件（使用 Popup 覆盖层显示）
 */
@Composable
fun InspirationGuideOverlay(
    anchorBounds: Rect,
    onNext: () -> Unit
) {
    // focusable is false so the popup does not take focus from the page, and onDismissRequest does
    // nothing, so outside taps or back presses never close it; only onNext does.
    // The offset is in pixels, so anchorBounds must be pixel coordinates in the same space the
    // TopStart-aligned popup starts from. The popup (and the tip row it wraps) starts at the
    // anchor's bottom-left corner; fractions are truncated, e.g. left 40.7, bottom 200.2 gives
    // (40, 200).
    Popup(
        alignment = Alignment.TopStart,
        offset = IntOffset(anchorBounds.left.toInt(), anchorBounds.bottom.toInt()),
        onDismissRequest = {},
        properties = PopupProperties(
            focusable = false
        )
    ) {
        // popup 内容：提示 + 下一步按钮
        Row {
            // Both children are centered on the row's vertical center, so the tip and the button
            // line up even when their heights differ.
            PopupTip(modifier = Modifier.align(Alignment.CenterVertically))
            GuideNextButton(modifier = Modifier.align(Alignment.CenterVertically), onClick = onNext)
        }
    }
}

/**
 * This function has the same name as the imported data class; in type positions such as the item
 * parameter, the name refers to the class.
 */
@Composable
fun InspirationItem(modifier: Modifier = Modifier, item: InspirationItem, onClick: (InspirationItem) -> Unit) {
    // composed gives each item its own remembered interaction source, and indication = null
    // removes the ripple. The image ratio is float division, e.g. 1080 by 1440 gives 0.75, so a
    // 160dp-wide card gets a 213dp-tall image. A ratio that is not positive or not a number is not
    // applied, so the image keeps its own height. The image is clipped before the placeholder background so
    // the placeholder also has rounded top corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .composed {
                // 无水波纹点击
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onClick(item) }
            },
        horizontalAlignment = Alignment.Start
    ) {
        // 灵感图片
        AsyncImage(
            model = item.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    (item.imageWidth / item.imageHeight.toFloat()).let { ratio ->
                        if (ratio > 0f) Modifier.aspectRatio(ratio) else Modifier
                    }
                )
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(LocalAgentColors.current.imagePlaceholder)
        )

        // 标题
        Text(
            text = item.title,
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .padding(top = 8.dp, bottom = 4.dp)
                .wrapContentSize(),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 22.sp,
            ),
            color = LocalAgentColors.current.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        // 标签
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the first tag is shown, at most 96dp wide and cut to one line with an ellipsis;
            // with no tags, the row holds just the spacer and the task badge.
            if (item.tags.isNotEmpty()) {
                Text(
                    text = item.tags.first(),
                    modifier = Modifier
                        .wrapContentHeight()
                        .widthIn(max = 96.dp),
                    style = TextStyle(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 23.sp,
                    ),
                    color = LocalAgentColors.current.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // The weighted spacer takes all the width left over, so the task badge always sits at
            // the right end of the row.
            Spacer(Modifier.weight(1f))
            // 右侧任务标记
            TaskTypeTag(item.taskType)
        }
        // This adds an 8dp gap at the bottom of the card, below the tag row.
        Spacer(Modifier.height(8.dp))
    }
}

@Composable
fun PopupTip(modifier: Modifier) {
    // The outer 8dp padding is applied before the background, so it acts as a clear margin; the
    // inner padding is applied after, so it lies inside the tinted area.
    Row(
        modifier = modifier.wrapContentSize()
            .padding(8.dp)
            .background(color = LocalAgentColors.current.tipBackground)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 36dp icon and the text are separated by an 8dp gap and are centered vertically
        // within the row.
        Image(
            painter = painterResource(R.drawable.next_step_icon),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "尝试你的第一个任务吧",
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp,
            ),
            color = LocalAgentColors.current.textPrimary,
        )
    }
}

@Composable
fun TaskTypeTag(taskType: String) {
    val taskTypeEnum = remember {
        // Only "simple" and "complex" are recognized; any other string, including an empty one,
        // falls back to Simple.
        when (taskType) {
            "simple" -> InspirationTaskType.Simple
            "complex" -> InspirationTaskType.Complex
            else -> InspirationTaskType.Simple
        }
    }

    // Simple and Complex are the only two outcomes of the mapping above, so this one flag picks
    // both the text color and the background color.
    val isSimple = taskTypeEnum is InspirationTaskType.Simple
    val tagColor = if (isSimple) LocalAgentColors.current.simpleTask else LocalAgentColors.current.complexTask
    // copy sets the alpha to 0.25 whatever the theme color's own alpha is, so a fully opaque color
    // becomes one-quarter opaque behind the label.
    val tagBgColor = if (isSimple) LocalAgentColors.current.simpleTask.copy(alpha = 0.25f) else LocalAgentColors.current.complexTask.copy(alpha = 0.25f)

    // The clip comes before the background, which gives the tint 6dp rounded corners, and the
    // padding comes after it, so the 9dp and 3dp gaps are tinted too.
    Text(
        text = taskTypeEnum.label,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(tagBgColor)
            .padding(horizontal = 9.dp, vertical = 3.dp),
        style = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 20.sp,
        ),
        color = tagColor,
    )
}

@Composable
fun GuideNextButton(modifier: Modifier, onClick: () -> Unit) {
    // The clip comes before clickable and background, so the press ripple and the gradient are
    // both kept within the 10dp rounded shape. Unlike the card, this button keeps the default
    // ripple. Brush.linearGradient with no start or end runs from the top-left corner to the
    // bottom-right.
    Box(
        modifier = modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(10.dp))
            .clickable { onClick() }
            .background(
                Brush.linearGradient(
                    listOf(Color(0xFFFF6017), Color(0xFFFFB951))
                )
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label uses the theme's background color and is drawn on top of the gradient.
        Text(
            text = "下一步",
            modifier = Modifier,
            color = LocalAgentColors.current.background,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 24.sp,
            )
        )
    }
}
