/*
 * Composable building blocks for a chat screen: a card with a rotating arrow that switches between
 * two body slots, looping loading indicators, a row of audio level bars, a task-step item,
 * full-page loading and network-error states, a composition reporter, and a press-to-record
 * pointer modifier. Most pieces take colors from LocalAgentColors. ChatExtendableCard and
 * ChatTaskOverviewIcon reuse ChatLoading as their spinner, and AudioWaveAnimation is built from
 * CylinderCanvas bars. The recording modifier puts two pointerInput handlers on one node. One
 * starts recording on press, and the other tracks movement and decides between finish and cancel
 * on release.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

import kotlin.random.Random

/**
 * 游标容器
 * */
@Composable
fun ChatSelectionContainer(
    messageList: Boolean,
    content: @Composable () -> Unit,
) {
    // Everything emitted by content becomes one selectable region, so a drag can select across
    // several child texts.
    SelectionContainer {
        content()
    }
}

/**
 * 可展开的卡片
 * */
@Composable
fun ChatExtendableCard(
    modifier: Modifier,
    title: String,
    titleContent: @Composable () -> Unit,
    topContent: @Composable () -> Unit = {},
    isFold: Boolean,
    isRunning: Boolean,
    onStateChange: (Boolean) -> Unit,
    rowContent: @Composable () -> Unit = {},
    expendContent: @Composable () -> Unit,
) {
    // The arrow sits at -180 degrees while isFold is true and at 0 otherwise, and
    // animateFloatAsState tweens between the two on each change.
    val angle: Float by animateFloatAsState(
        targetValue = if (isFold) {
            -180f
        } else {
            0f
        }
    )
    val color = LocalAgentColors.current
    // clip comes before background so the rounded corners cut the fill. animateContentSize makes
    // the switch between expendContent and rowContent animate the height instead of jumping.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(color.cardBackground)
            .animateContentSize(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isRunning and isFold are plain parameters rather than state, so remember is keyed on
            // both; without the keys derivedStateOf would keep the values from the first
            // composition. The spinner shows only while running and isFold is true.
            val showLoading by remember(isRunning, isFold) {
                derivedStateOf { isRunning && isFold }
            }
            AnimatedVisibility(visible = showLoading) {
                ChatLoading(Modifier.size(16.dp))
            }
            Column(
                modifier = Modifier.wrapContentSize()
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        modifier = Modifier.wrapContentSize(),
                        color = Color(0xFF161D1F),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W600,
                            lineHeight = 24.sp,
                        )
                    )
                    titleContent()
                }
                topContent()
            }
            // The weighted spacer takes all the leftover width, so the arrow button is pushed to
            // the end and SpaceAround has no spare room to share.
            Spacer(Modifier.weight(1f))
            // The card holds no fold state of its own: the click only reports the inverted flag,
            // and nothing changes until the parent passes the new isFold back in.
            agentIcon(
                modifier = Modifier.size(40.dp),
                iconModifier = Modifier
                    .size(26.dp)
                    .rotate(angle),
                painter = painterResource(R.drawable.arrow_down),
                onClick = { onStateChange(!isFold) },
                contentDescription = "expendable",
                tint = color.arrowTint
            )
        }
        // When isFold is true the expendContent slot is shown, otherwise rowContent; the arrow
        // angle above follows the same flag.
        if (isFold) {
            expendContent()
        } else {
            rowContent()
        }
    }
}

@Composable
fun MessageLoading(modifier: Modifier) {
    // The keyframes go 1 to 0.2 and back to 1 over 2000 ms and repeat forever, so this coroutine
    // runs until the composable leaves the composition and LaunchedEffect cancels it.
    val alpha = remember { Animatable(1f) }
    LaunchedEffect(Unit) {
        alpha.animateTo(
            targetValue = 0.2f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    durationMillis = 2000
                    1f at 0
                    0.2f at 1000
                    1f at 2000
                },
                repeatMode = RepeatMode.Reverse
            )
        )
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Reading alpha.value here recomposes on every frame; the dot is 10 dp at 1 and 2 dp at
        // 0.2, for example 6 dp at 0.6.
        Box(
            modifier = Modifier
                .size((alpha.value * 10).dp)
                .clip(CircleShape)
                .background(LocalAgentColors.current.accent)
        )
    }
}

@Suppress("MagicNumber")
@Composable
fun CylinderCanvas(randomColor: Color, maxValue: Float) {
    // h is the filled fraction of the bar's height and starts at 0.4.
    val h = remember { Animatable(0.4f) }
    // Each new maxValue restarts the effect and picks a target in [0, maxValue), for example
    // maxValue 0.4 and a draw of 0.5 give 0.2. The keyframe reaches the target at 160 ms, and the
    // bar holds it for the rest of the 500 ms.
    LaunchedEffect(maxValue) {
        val target = Random.nextFloat() * maxValue
        h.animateTo(
            targetValue = target,
            animationSpec = keyframes {
                durationMillis = 500
                h.value at 0
                target at 160
            }
        )
    }
    // 3.dp.value is the plain number 3f, not a pixel size, so the radius and the upward shift
    // below are 3 px at any density.
    val roundedCornerRadius = 3.dp.value
    Canvas(modifier = Modifier
        .fillMaxHeight()
        .width(3.dp)) {
        val totalHeight = size.height
        // startY is the top of the filled part; with a height of 100 px and h = 0.3 it is 70, so
        // the bar covers 70 to 100.
        val startY = totalHeight * (1 - h.value)
        // This rect is shifted up by the radius and ends 3 px short of the bottom, and the next
        // one runs from startY to the full height. Their overlap hides the inner corners, so the
        // drawn shape spans startY − 3 to the bottom, rounded at both ends.
        drawRoundRect(
            color = randomColor,
            topLeft = Offset(0f, startY.toFloat() - roundedCornerRadius),
            size = Size(width = size.width, height = totalHeight - startY),
            cornerRadius = CornerRadius(roundedCornerRadius, roundedCornerRadius)
        )
        drawRoundRect(
            color = randomColor,
            topLeft = Offset(0f, startY.toFloat()),
            size = Size(width = size.width, height = totalHeight - startY),
            cornerRadius = CornerRadius(roundedCornerRadius, roundedCornerRadius)
        )
    }
}

@Composable
fun Divider(modifier: Modifier) {
    // The line is 2 dp wide and centered inside whatever size the caller's modifier gives; its
    // height comes entirely from that modifier.
    Box(
        modifier = modifier.background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(2.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(1.dp))
                .background(LocalAgentColors.current.borderColor)
        )
    }
}

@Suppress("MagicNumber")
@Composable
fun AudioWaveAnimation(
    modifier: Modifier,
    powerAmplitude: Float,
    color: Color
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Random is called during composition, so each time this row recomposes, every one of the
        // 33 bars gets a new maxValue. That restarts the bar's effect toward a new random height
        // within the amplitude, for example amplitude 0.8 and a draw of 0.5 give a cap of 0.4.
        repeat(33) {
            CylinderCanvas(color, Random.nextFloat() * powerAmplitude)
        }
    }
}

@Composable
fun ChatTaskOverviewItem(
    modifier: Modifier,
    title: String,
    state: TaskStepState,
    content: @Composable () -> Unit = {},
) {
    Column(
        modifier = modifier
    ) {
        // Header row: the state icon, then the title filling the remaining width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            ChatTaskOverviewIcon(state)
            Spacer(Modifier.width(8.dp))
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = LocalAgentColors.current.titleText,
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                )
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            val density = LocalDensity.current
            // 竖线高度跟随内容高度
            var dividerHeight by remember { mutableStateOf(0.dp) }
            Divider(
                Modifier
                    .width(16.dp)
                    .height(dividerHeight)
            )
            Spacer(Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .onGloballyPositioned {
                        // it.size.height is in pixels, so it is converted through the current
                        // density before it sizes the dp-based divider.
                        dividerHeight = with(density) { it.size.height.toDp() }
                    }
            ) {
                content()
            }
        }
    }
}

@Composable
fun ChatTaskOverviewIcon(state: TaskStepState) {
    // Idle and Processing both show the spinning ChatLoading, and Failed emits nothing, leaving
    // that row without an icon.
    when (state) {
        TaskStepState.Idle,
        TaskStepState.Processing -> {
            ChatLoading(Modifier.size(16.dp))
        }

        TaskStepState.Success -> {
            Icon(
                painter = painterResource(R.drawable.done_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = LocalAgentColors.current.stepIconTint
            )
        }

        TaskStepState.Failed -> {
        }
    }
}

@Composable
fun ChatTaskStepIdleIcon() {
    // The 7 dp dot is centered in a 14 dp box, the same outer size as ChatTaskStepProcessingIcon.
    Box(
        modifier = Modifier.size(14.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.task_overview_dot_idle),
            contentDescription = "task_step_rectangle",
            modifier = Modifier.size(7.dp),
            tint = LocalAgentColors.current.stepIconTint
        )
    }
}

@Composable
fun ChatTaskStepProcessingIcon() {
    // With Reverse the tween goes 1 to 0.2 in 800 ms and then back, so the dot pulses between 7 dp
    // and 1.4 dp inside a faint accent circle.
    val scale = remember { Animatable(1f) }

    LaunchedEffect(Unit) {
        scale.animateTo(
            targetValue = 0.2f,
            animationSpec = infiniteRepeatable(
                animation = tween(800, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            )
        )
    }
    Box(
        modifier = Modifier
            .size(14.dp)
            .clip(CircleShape)
            .background(LocalAgentColors.current.accent.copy(alpha = 0.2f)),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.task_overview_dot_idle),
            contentDescription = "task_step_rectangle",
            modifier = Modifier.size((scale.value * 7).dp),
            tint = LocalAgentColors.current.accent
        )
    }
}

@Composable
fun ChatLoading(modifier: Modifier) {
    // The angle runs 0 to 360 linearly each second and restarts. Since 360 and 0 look the same,
    // the spin shows no jump.
    val infiniteTransition = rememberInfiniteTransition(label = "rotate")
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "angle"
    )
    Image(
        painter = painterResource(R.mipmap.chat_overview_loading),
        contentDescription = "chat_overview_loading",
        modifier = modifier.rotate(angle)
    )
}

@Composable
fun ChatScreenLoadingPage(modifier: Modifier) {
    // The composition value is null until the asset has loaded, and LottieAnimation draws nothing
    // until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("global_loading.json"))
    val lottieAnimationState = animateLottieCompositionAsState(
        composition = composition,
        isPlaying = true,
        restartOnPlay = false,
        speed = 1f,
        iterations = Int.MAX_VALUE // 无限次播放
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Progress is passed as a lambda, so the per-frame value is read when drawing rather than
        // recomposing this page on every frame.
        LottieAnimation(
            composition = composition,
            progress = { lottieAnimationState.progress },
        )
    }
}

@Composable
fun ChatScreenNetworkErrorPage(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val color = LocalAgentColors.current
    Box(
        modifier = modifier
            .background(color.pageBackground)
            // 拦截点击事件，不显示水波纹
            .composed {
                // This modifier calls remember, so it is built inside composed to get a
                // composition context. The empty click consumes taps on the whole page so they do
                // not reach anything beneath it.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {}
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The label is pinned to the bottom center of the fixed 300 × 180 dp box, so it sits
            // over the lower part of the image.
            Box(
                modifier = Modifier
                    .width(300.dp)
                    .height(180.dp)
            ) {
                Image(
                    painter = painterResource(R.mipmap.chat_network_error),
                    contentDescription = "chat_network_error",
                    modifier = Modifier.wrapContentSize()
                )
                Text(
                    text = "网络异常",
                    modifier = Modifier.align(Alignment.BottomCenter),
                    color = color.hintText,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 20.sp,
                    )
                )
            }
            Spacer(Modifier.height(20.dp))
            // clip comes before clickable so the ripple stays inside the rounded shape, and
            // padding comes after it so the padded area is also tappable.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, color.borderColor, RoundedCornerShape(8.dp))
                    .clickable {
                        onClick()
                    }
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.mipmap.refresh),
                    contentDescription = "",
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp)
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = stringResource(R.string.err_network_disconnected_retry),
                    color = color.buttonText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

@Composable
fun VisibleDetector(
    modifier: Modifier,
    onShowStateChange: (Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    // Keyed on Unit, this reports true once on entering the composition and false once on leaving
    // it. It tracks composition, not on-screen pixels, and uses the callback from the first
    // composition.
    DisposableEffect(Unit) {
        onShowStateChange(true)
        onDispose {
            onShowStateChange(false)
        }
    }
    Box(
        modifier = modifier
            .wrapContentSize(),
    ) {
        content()
    }
}

/**
 * Both pointerInput blocks are keyed on Unit, so their coroutines keep the lambdas passed on first
 * use. Callers should expose changing state through the lambdas, which are invoked on each press
 * or event to read current values.
 */
fun Modifier.voiceRecordingGesture(
    globalPositionOffset: () -> Float,
    pointerInputChange: () -> Boolean,
    enableRecording: () -> Boolean,
    onGloballyPositioned: (LayoutCoordinates) -> Unit,
    onPointerInputChange: (PointerInputChange) -> Unit,
    onStartRecording: () -> Unit,
    onFinishRecording: (Boolean) -> Unit,
    onCanceledRecording: () -> Unit,
    onCancelingRecording: () -> Unit,
    onRecoverRecording: () -> Unit,
): Modifier = this.onGloballyPositioned { coordinates ->
    onGloballyPositioned(coordinates)
}.pointerInput(Unit) {
    // If enabled at press time, recording starts and the handler waits here until release or
    // cancellation. Finishing or cancelling is left to the second handler.
    detectTapGestures(
        onPress = {
            if (enableRecording()) {
                onStartRecording()
                // 等待松手，录音结果由下方手势在松手时处理
                tryAwaitRelease()
            }
        }
    )
}.pointerInput(Unit) {
    awaitEachGesture {
        // requireUnconsumed = false lets this loop start even when another handler, such as the
        // tap detector, has already consumed the down.
        awaitFirstDown(requireUnconsumed = false)
        var isCanceling = false
        do {
            val event = awaitPointerEvent()
            // With several fingers down, the last change in the list drives the cancel check.
            val change = event.changes.last()
            if (enableRecording()) {
                if (pointerInputChange()) {
                    onPointerInputChange(change)
                }
                // 上滑超过阈值进入取消状态，滑回则恢复
                val canceling = change.position.y < -globalPositionOffset()
                // The callbacks fire only on a transition, so one crossing gives one
                // onCancelingRecording or onRecoverRecording, not one per move event.
                if (canceling && !isCanceling) {
                    onCancelingRecording()
                } else if (!canceling && isCanceling) {
                    onRecoverRecording()
                }
                isCanceling = canceling
            }
        } while (event.changes.any { it.pressed })
        // The outcome is reported only if recording is enabled at release. isCanceling holds the
        // last state seen while moving, so a release above the threshold cancels, and any other
        // release finishes with true.
        if (enableRecording()) {
            if (isCanceling) {
                onCanceledRecording()
            } else {
                onFinishRecording(true)
            }
        }
    }
}
