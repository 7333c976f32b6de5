/*
 * Builds the remote device takeover screen: a top bar that hides in full screen, a render area
 * that hosts a native render view with an optional draggable ball, optional virtual navigation
 * keys, and several dialogs and permission tips. Screen state is read from Compose state holders
 * in the view model's intent and in a ChatIntent taken from a DI scope. Most user actions are
 * passed to viewModel.take as event objects, while a few dismissals write the state flags
 * directly. VmDeviceTakeoverScreen composes VmOperateContainer, which in turn composes
 * VmTakeOverRenderView and VmVirtualKeys.
 */
package com.obvivan.agent.compose.vm

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obvivan.agent.R
import com.obvivan.agent.capacity.abtest.AgentABConfigs
import com.obvivan.agent.capacity.abtest.AgentGameMode
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.ui.AgentCommonDialog
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.showPermissionPrompt
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.vm.ui.growBgLinearGradient
import com.obvivan.agent.compose.vm.ui.uistate.VmDeviceTakeOverPrivacyNoticeUiState
import com.obvivan.agent.compose.vm.viewmodel.BackEvent
import com.obvivan.agent.compose.vm.viewmodel.ExitTakeoverDialogCancelEvent
import com.obvivan.agent.compose.vm.viewmodel.ExitTakeoverDialogConfirmEvent
import com.obvivan.agent.compose.vm.viewmodel.ExtendDurationClickEvent
import com.obvivan.agent.compose.vm.viewmodel.FloatingBarClickEvent
import com.obvivan.agent.compose.vm.viewmodel.FullScreenConfigChanged
import com.obvivan.agent.compose.vm.viewmodel.HomeEvent
import com.obvivan.agent.compose.vm.viewmodel.MenuEvent
import com.obvivan.agent.compose.vm.viewmodel.QualityConfigChanged
import com.obvivan.agent.compose.vm.viewmodel.RequestUpgradeVmEvent
import com.obvivan.agent.compose.vm.viewmodel.SwipePermissionBar
import com.obvivan.agent.compose.vm.viewmodel.VirtualKeysConfigChanged
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverViewModel
import kotlin.math.roundToInt
import org.koin.compose.koinInject

/**
 * Entry composable for the takeover screen. It lays out the top bar above the render container,
 * then draws each permission tip or dialog whose flag in the intent is currently true. Reading
 * those flags here makes the screen recompose whenever one of them changes.
 */
@Composable
fun VmDeviceTakeoverScreen(viewModel: VmDeviceTakeoverViewModel, modifier: Modifier) {
    // The virtual keys flag comes from this ChatIntent, not from the view model's intent.
    val chatIntent: ChatIntent = ChatScreenDiManager.getScope().get()
    val intent = viewModel.getIntent()
    // A method reference to take, so every child sends events through the same view model entry
    // point.
    val onEvent = viewModel::take
    // 拦截系统返回键，不做处理
    BackHandler {}
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The takeover bar (more button, latency, privacy notice and countdown) is shown only
        // outside full screen.
        AnimatedVisibility(
            visible = !intent.vmOperateFullScreen.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // The call returns a lambda, which is invoked with this AnimatedVisibilityScope as its
            // argument.
            VmDeviceTakeoverAnimatedContent(intent, onEvent)(this)
        }
        // weight(1f) gives the render container all the height left below the takeover bar.
        VmOperateContainer(Modifier.weight(1f), viewModel, chatIntent)
    }
    // The camera tip is closed through the SwipePermissionBar event, so the view model decides
    // when its flag goes false.
    if (intent.showCameraPermissionDesc.value) {
        Column {
            // The camera tip is pushed 52dp down, while the location tip below is drawn with no
            // spacer.
            Spacer(Modifier.height(52.dp))
            showPermissionPrompt(stringResource(R.string.str_chat_camera_title), stringResource(R.string.str_chat_camera)) {
                onEvent(SwipePermissionBar)
            }
        }
    }
    // Unlike the camera tip, the location tip clears its own flag directly and sends no event.
    if (intent.locationPermissionDescShow.value) {
        showPermissionPrompt(stringResource(R.string.str_chat_location_title), stringResource(R.string.str_chat_location)) {
            intent.locationPermissionDescShow.value = false
        }
    }
    if (intent.vmDefaultOperateDialogVisible.value) {
        // The lock row reports the current virtual keys value, so the event carries its inverse;
        // the switch row reports the new full screen value itself.
        VmDeviceDefaultOperateDialog(
            0L,
            intent.vmSelectedQualityIndex.intValue,
            chatIntent.vmVirtualKeysVisible.value,
            { onEvent(RequestUpgradeVmEvent) },
            { onEvent(QualityConfigChanged(it)) },
            intent.vmOperateFullScreen.value,
            { onEvent(VirtualKeysConfigChanged(!it)) },
            {
                // The dialog flag is cleared before the full screen event is sent, so the dialog
                // closes whatever the event handler does next.
                intent.vmDefaultOperateDialogVisible.value = false
                onEvent(FullScreenConfigChanged(it))
            },
            { intent.vmDefaultOperateDialogVisible.value = false }
        )
    }
    if (intent.vmCustomOperateDialogVisible.value) {
        // Unlike the default dialog, this virtual keys callback forwards its value unchanged, and
        // the second action extends duration instead of requesting an upgrade.
        VmDeviceCustomOperateDialog(
            0L,
            "",
            chatIntent.vmVirtualKeysVisible.value,
            { onEvent(ExtendDurationClickEvent) },
            intent.vmSelectedQualityIndex.intValue,
            { onEvent(QualityConfigChanged(it)) },
            intent.vmOperateFullScreen.value,
            { onEvent(VirtualKeysConfigChanged(it)) },
            {
                // Same order as the default dialog: hide first, then submit.
                intent.vmCustomOperateDialogVisible.value = false
                onEvent(FullScreenConfigChanged(it))
            },
            { intent.vmCustomOperateDialogVisible.value = false }
        )
    }
    // Leaving while a task runs needs this confirmation; both buttons go to the view model.
    if (intent.showExitTakeoverOptionDialog.value) {
        // Both buttons only send events; nothing here clears showExitTakeoverOptionDialog, so the
        // dialog stays until the view model changes that flag.
        DialogOptionConfirm(
            onCancel = { onEvent(ExitTakeoverDialogCancelEvent) },
            onConfirm = { onEvent(ExitTakeoverDialogConfirmEvent) }
        )
    }
    // Cancel clears showUpgradeVmDialog directly, while confirm only sends RequestUpgradeVmEvent
    // and leaves the flag as it is.
    if (intent.showUpgradeVmDialog.value) {
        AgentCommonDialog(
            title = stringResource(R.string.vm_upgrade_title),
            content = stringResource(R.string.vm_upgrade_content),
            dismissButtonText = stringResource(R.string.str_common_cancel),
            confirmButtonText = stringResource(R.string.vm_upgrade_confirm),
            onDismissClick = { intent.showUpgradeVmDialog.value = false },
            onConfirmClick = { onEvent(RequestUpgradeVmEvent) }
        )
    }
}

/**
 * Hosts the render view and the virtual keys in a column centred in the space it is given. Outside
 * full screen it decorates the render with padding, rounded clipping and a border.
 */
@Composable
fun VmOperateContainer(modifier: Modifier, viewModel: VmDeviceTakeoverViewModel, chatIntent: ChatIntent) {
    val intent = viewModel.getIntent()
    val onEvent = viewModel::take
    // The render is created upright; the rotate below turns it when another orientation is used.
    val orientation = remember { mutableStateOf(Orientation.Vertical) }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(modifier = Modifier.wrapContentSize()) {
            // The derived state is remembered, so it is created once and recomputed only when
            // vmOperateFullScreen changes. In a Column, weight(1f, fill = false) caps the render
            // at the height left over after the virtual keys, without forcing it to fill that
            // height.
            val sizeModifier = remember {
                derivedStateOf {
                    if (intent.vmOperateFullScreen.value) Modifier.fillMaxSize() else Modifier.weight(1f, fill = false)
                }
            }
            // 横屏时将渲染画面旋转 90 度
            var renderModifier = Modifier.rotate(if (orientation.value == Orientation.Vertical) 0f else 90f)
            // Padding comes before clip and border, so the rounded clip and the 1dp border sit
            // inside the 7dp side margins. In full screen none of this is applied, and only the
            // rotation remains.
            if (!intent.vmOperateFullScreen.value) {
                renderModifier = renderModifier.padding(horizontal = 7.dp)
                    .then(sizeModifier.value)
                    .clip(RoundedCornerShape(16.dp))
                    .border(1.dp, LocalAgentColors.current.borderColor, RoundedCornerShape(16.dp))
            }
            // A tap on the floating ball inside the render view is reported as
            // FloatingBarClickEvent.
            VmTakeOverRenderView(renderModifier, orientation.value, viewModel) {
                onEvent(FloatingBarClickEvent)
            }
            // Key visibility comes from chatIntent rather than the view model's intent, so the
            // dialogs' virtual keys events take effect here only once that shared state changes.
            AnimatedVisibility(
                visible = chatIntent.vmVirtualKeysVisible.value,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                VmVirtualKeys(
                    onLeftClick = { onEvent(BackEvent) },
                    onCenterClick = { onEvent(HomeEvent) },
                    onRightClick = { onEvent(MenuEvent) }
                )
            }
        }
    }
}

/**
 * Shows the native render view full size inside a box whose measured size is tracked. In the newer
 * game mode it overlays a 56dp ball that can be dragged within the box and tapped.
 */
@Composable
fun VmTakeOverRenderView(
    modifier: Modifier,
    orientation: Orientation,
    viewModel: VmDeviceTakeoverViewModel,
    onClick: () -> Unit
) {
    val vmWrapper = koinInject<AgentVmWrapper>()
    val intent = viewModel.getIntent()
    val density = LocalDensity.current
    val ballSize = 56.dp
    // The ball size in pixels for the current density; at density 3 this is 168px. It is used both
    // for the start position and for the drag limits.
    val ballSizePx = density.run { ballSize.toPx() }
    // Set from onGloballyPositioned below. It stays IntSize.Zero until the first layout, and the
    // LaunchedEffect skips that value.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var ballOffset by remember { mutableStateOf(Offset.Zero) }
    // Remembered, so the A/B config is read once while this composable stays in the composition; a
    // later config change applies only after it leaves and comes back.
    val isNewGameMode = remember { AgentABConfigs.getGameMode() != AgentGameMode.VmGameMode.Legacy }
    // Runs again on every container size change and moves the ball back to the right centre,
    // discarding any dragged position. Example: a 1080x1920 container with a 168px ball gives an
    // offset of (912, 876).
    LaunchedEffect(containerSize) {
        // 悬浮球初始位置：右侧居中
        if (containerSize != IntSize.Zero) {
            ballOffset = Offset(containerSize.width - ballSizePx, (containerSize.height - ballSizePx) / 2f)
        }
    }
    Box(modifier = modifier.onGloballyPositioned { containerSize = it.size }) {
        // The factory runs once for each created view, so the orientation passed here is fixed at
        // creation. The update block runs again whenever vmOperateFullScreen changes, because it
        // reads that state.
        AndroidView(
            factory = { context -> vmWrapper.createRenderView(context, orientation, true) },
            modifier = Modifier.fillMaxSize(),
            update = { view -> vmWrapper.updateRenderView(view, intent.vmOperateFullScreen.value) }
        )
        // Both conditions are needed: the game mode must not be Legacy and the view model must
        // mark the operator as visible.
        if (isNewGameMode && intent.vmGameModeOperatorVisible.value) {
            Box(
                modifier = Modifier.size(ballSize)
                    .offset { IntOffset(ballOffset.x.roundToInt(), ballOffset.y.roundToInt()) }
                    .pointerInput(Unit) {
                        // 拖动悬浮球，限制在容器范围内
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // The ball's top-left corner is clamped to the range from 0 up to the
                            // container size minus the ball size. maxOf keeps that range valid
                            // when the container is smaller than the ball; for example, a 100px
                            // width with a 168px ball gives a limit of 0, so x stays at 0.
                            ballOffset = Offset(
                                (ballOffset.x + dragAmount.x)
                                    .coerceIn(0f, maxOf(0f, containerSize.width - ballSizePx)),
                                (ballOffset.y + dragAmount.y)
                                    .coerceIn(0f, maxOf(0f, containerSize.height - ballSizePx))
                            )
                        }
                    }
            ) {
                // Taps are handled on the clipped image, while drags are handled by the parent
                // box's pointerInput. A drag consumes its changes, so it is not also taken as a
                // tap.
                Image(
                    painter = painterResource(R.drawable.vm_game_mode_ball),
                    contentDescription = "",
                    modifier = Modifier.size(ballSize).clip(CircleShape).clickable { onClick() }
                )
            }
        }
    }
}

/**
 * Draws a 52dp row with three 44dp keys: back at the start, home in the centre and menu at the
 * end. Each key only calls its callback.
 */
@Composable
fun VmVirtualKeys(onLeftClick: () -> Unit, onCenterClick: () -> Unit, onRightClick: () -> Unit) {
    Column(modifier = Modifier.wrapContentSize()) {
        // offset is mirrored for right-to-left layouts, so the side keys move 68dp inward from
        // the start and end edges in every locale.
        Box(modifier = Modifier.fillMaxWidth().height(52.dp)) {
            agentIcon(
                iconModifier = Modifier.size(44.dp),
                modifier = Modifier.offset(x = 68.dp).align(Alignment.CenterStart),
                painter = painterResource(R.drawable.vm_key_back),
                onClick = onLeftClick,
                contentDescription = "",
                tint = LocalAgentColors.current.virtualKeyTint
            )
            agentIcon(
                iconModifier = Modifier.size(44.dp),
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(R.drawable.vm_key_home),
                onClick = onCenterClick,
                contentDescription = "",
                tint = LocalAgentColors.current.virtualKeyTint
            )
            agentIcon(
                iconModifier = Modifier.size(44.dp),
                modifier = Modifier.offset(x = (-68).dp).align(Alignment.CenterEnd),
                painter = painterResource(R.drawable.vm_key_menu),
                onClick = onRightClick,
                contentDescription = "",
                tint = LocalAgentColors.current.virtualKeyTint
            )
        }
    }
}

/**
 * Shows a close icon with the privacy notice beneath it. The notice is drawn only when the state
 * allows it, and its maximum width comes from a one-time measurement of the icon.
 */
@Composable
fun VmDeviceTakeoverPrivacyNotice(
    modifier: Modifier,
    state: VmDeviceTakeOverPrivacyNoticeUiState?,
    onClose: () -> Unit,
    onPrivacyClick: () -> Unit
) {
    val density = LocalDensity.current
    val iconBoxWidth = 60.dp
    // The value is latched: once set to something other than 0.dp, later layouts leave it
    // unchanged, even if the icon is measured again at another size.
    var contentWidth by remember { mutableStateOf(0.dp) }

    Column(
        modifier = modifier.wrapContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        agentIcon(
            modifier = Modifier.size(20.dp)
                .onGloballyPositioned {
                    if (contentWidth == 0.dp) {
                        // Adds the icon's measured width to the 60dp box width. Example: at
                        // density 2, an icon 40px wide plus 120px gives 160px, which is 80dp.
                        contentWidth = with(density) { (it.size.width + iconBoxWidth.toPx()).toDp() }
                    }
                },
            iconModifier = Modifier.size(16.dp),
            painter = painterResource(id = R.drawable.agent_icon_chat_input_guide_close),
            onClick = onClose,
            contentDescription = "",
            tint = LocalAgentColors.current.closeIconTint
        )
        // The notice needs all three: the state is non-null and visible, isShow is true and the text is not
        // empty. A null privacyNotice fails the isShow check, which allows the smart cast below.
        if (state?.visible == true && state.privacyNotice?.isShow == true && state.privacyNotice.privacyNotice.isNotEmpty()) {
            // The start padding uses the same 60dp as iconBoxWidth, so the notice lines up with
            // the width that was added to contentWidth.
            growBgLinearGradient(
                modifier = Modifier.padding(start = iconBoxWidth, end = 50.dp, top = 6.dp)
                    .fillMaxWidth(),
                maxWidth = contentWidth,
                notice = state.privacyNotice.privacyNotice,
                onClick = { onPrivacyClick() }
            )
        }
    }
}

/**
 * A confirmation dialog that back presses and outside taps cannot close. Any dismiss request that
 * still arrives is treated as a cancel.
 */
@Composable
fun DialogOptionConfirm(onCancel: () -> Unit, onConfirm: () -> Unit) {
    Dialog(
        onDismissRequest = {
            /** 不允许点击空白处关闭弹窗 */
            onCancel.invoke()
        },
        properties =
            DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            )
    ) {
        // The content receives the same callbacks that the dialog uses for cancel and confirm.
        DialogOptionConfirmContent(onCancel, onConfirm)
    }
}
