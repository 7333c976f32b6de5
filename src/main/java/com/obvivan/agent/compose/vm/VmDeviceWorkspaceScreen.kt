package com.obvivan.agent.compose.vm

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.obvivan.agent.R
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.ui.AgentCommonDialog
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmFailType
import com.obvivan.agent.compose.vm.viewmodel.RestartEvent
import com.obvivan.agent.compose.vm.viewmodel.SensitiveSkip
import com.obvivan.agent.compose.vm.viewmodel.TakeoverSkip
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceWorkspaceViewModel
import org.koin.compose.koinInject

/**
 * Start failures the user may simply try again: the server failed, was busy or had no device to
 * spare. Quota and upgrade/downgrade/exchange failures are not among them.
 */
val RETRYABLE_FAIL_TYPES: Set<VmFailType> = setOf(
    VmFailType.ServerError,
    VmFailType.ServerBusy,
    VmFailType.MobileSourcesInsufficient,
)

/**
 * 对话页中的云手机工作区：顶部是模式标签与更多按钮，中间按设备状态显示云手机画面、进度或失败提示，
 * 底部是任务提示和操作按钮。Every event goes to the view model's take; the system back key calls
 * onBack.
 */
@Composable
fun VmDeviceWorkspaceScreen(
    viewModel: VmDeviceWorkspaceViewModel,
    modifier: Modifier,
    onBack: () -> Unit
) {
    val intent = viewModel.getIntent()
    val onEvent = viewModel::take
    BackHandler { onBack() }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VmWorkspaceModeTag(intent.vmGameMode.value)
            Spacer(Modifier.weight(1f))
            // Opens the device detail dialog (DeviceStatePredicate kind 3).
            VmWorkspaceMoreButton(onClick = { DeviceStatePredicate(intent, 3)() })
        }
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            VmWorkspaceStateContent(intent = intent, onEvent = onEvent)
        }
        VmWorkspaceBottomBar(viewModel)
    }
    VmWorkspaceDialogs(viewModel)
}

/**
 * The middle of the workspace for the current device state. The kinds are those of
 * [DeviceStatePredicate]: 6 render, 8 to 11 progress, 12 to 14 retry, the rest failure text.
 */
@Composable
private fun VmWorkspaceStateContent(
    intent: com.obvivan.agent.compose.vm.viewmodel.VmDeviceIntent,
    onEvent: (com.obvivan.agent.compose.base.Event) -> Unit
) {
    val state = intent.deviceState.value
    when {
        DeviceStatePredicate(intent, 6)() as Boolean -> {
            val vmWrapper = koinInject<AgentVmWrapper>()
            Box(Modifier.fillMaxSize()) {
                // Mode 1 builds the workspace render view, which does not take touches itself.
                AndroidView(
                    factory = VmRenderViewFactory(vmWrapper, Orientation.Vertical, 1),
                    modifier = Modifier.fillMaxSize()
                )
                // Any tap on the picture asks for the takeover page.
                Box(Modifier.fillMaxSize().vmWorkspaceScreenNoRippleClick(onEvent))
                // The manual operation hint is shown only while the task waits for a takeover.
                AnimatedVisibility(
                    visible = intent.taskState.value == TaskType.TakeOver,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    content = VmDeviceWorkspaceComposables.workspaceHintLambda
                )
            }
        }

        // The view model counts each of these 1..300 over about 30 s: shown in percent.
        DeviceStatePredicate(intent, 8)() as Boolean ->
            VmWorkspaceStateText("云手机开机中 ${intent.startingProgress.intValue / 3}%")

        DeviceStatePredicate(intent, 9)() as Boolean ->
            VmWorkspaceStateText("云手机切换中 ${intent.exchangingProgress.intValue / 3}%")

        DeviceStatePredicate(intent, 10)() as Boolean ->
            VmWorkspaceStateText("云手机升级中 ${intent.upgradingProgress.intValue / 3}%")

        DeviceStatePredicate(intent, 11)() as Boolean ->
            VmWorkspaceStateText("云手机降配中 ${intent.downgradingProgress.intValue / 3}%")

        DeviceStatePredicate(intent, 12)() as Boolean ->
            VmWorkspaceRetryContent((state as VmDeviceState.StartFail).reason, onEvent)

        DeviceStatePredicate(intent, 13)() as Boolean ->
            VmWorkspaceRetryContent("网络连接失败", onEvent)

        DeviceStatePredicate(intent, 14)() as Boolean ->
            VmWorkspaceRetryContent("云手机连接已断开", onEvent)

        DeviceStatePredicate(intent, 15)() as Boolean ->
            VmWorkspaceStateText("云手机切换失败")

        DeviceStatePredicate(intent, 16)() as Boolean ->
            VmWorkspaceStateText("云手机升级失败")

        state is VmDeviceState.StartFail ->
            VmWorkspaceStateText(state.reason)

        else -> {}
    }
}

@Composable
private fun VmWorkspaceStateText(text: String) {
    Text(
        text = text,
        color = LocalAgentColors.current.textSecondary,
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W400, lineHeight = 21.sp)
    )
}

/**
 * A failure the user can retry: the reason and a retry text that sends RestartEvent.
 */
@Composable
private fun VmWorkspaceRetryContent(reason: String, onEvent: (com.obvivan.agent.compose.base.Event) -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        VmWorkspaceStateText(reason)
        Spacer(Modifier.height(12.dp))
        Text(
            text = "重试",
            modifier = Modifier.vmWorkspaceFailureNoRippleClick { onEvent(RestartEvent) },
            color = LocalAgentColors.current.accent,
            style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W500, lineHeight = 21.sp)
        )
    }
}

/**
 * The task line and the two buttons under the device. The confirm button is there only while the
 * task waits for the user (takeover, sensitive action, interaction or clarification); the other
 * button skips a takeover or sensitive step, else stops the task, or enters the takeover once the
 * task is done or its takeover is starting.
 */
@Composable
private fun VmWorkspaceBottomBar(viewModel: VmDeviceWorkspaceViewModel) {
    val intent = viewModel.getIntent()
    val taskState = intent.taskState.value
    val actionMessage = intent.actionMessageState.value
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = actionMessage.ifEmpty { intent.executingInstruction.value },
            color = LocalAgentColors.current.textPrimary,
            maxLines = 2,
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W400, lineHeight = 20.sp)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            val waitsForUser = taskState == TaskType.TakeOver || taskState == TaskType.Sensitive ||
                taskState == TaskType.Interact || taskState == TaskType.Clarify
            if (waitsForUser) {
                ColoredAgentButton(
                    modifier = Modifier.weight(1f).height(44.dp),
                    text = when (taskState) {
                        TaskType.TakeOver -> stringResource(R.string.game_takeover_confirm)
                        TaskType.Sensitive -> "继续执行"
                        else -> "去确认"
                    },
                    textStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W500),
                    onClick = DeviceIntentDispatcher(intent, viewModel::take, 4)
                )
            }
            val skips = taskState == TaskType.TakeOver || taskState == TaskType.Sensitive
            val stops = !taskState.complete() && !taskState.isTakeoverStarting()
            ColoredAgentButton(
                modifier = Modifier.weight(1f).height(44.dp),
                text = if (skips) stringResource(R.string.btn_skip) else if (stops) "终止任务" else "进入接管",
                textStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W500),
                onClick = {
                    when (intent.taskState.value) {
                        TaskType.TakeOver -> viewModel.take(TakeoverSkip)
                        TaskType.Sensitive -> viewModel.take(SensitiveSkip)
                        else -> DeviceIntentDispatcher(viewModel::take, intent)()
                    }
                }
            )
        }
    }
}

/**
 * The exchange, upgrade and device detail dialogs. Cancelling only hides a dialog
 * ([DeviceStatePredicate]); confirming hides it and sends the request ([DeviceIntentDispatcher]).
 */
@Composable
private fun VmWorkspaceDialogs(viewModel: VmDeviceWorkspaceViewModel) {
    val intent = viewModel.getIntent()
    if (intent.showExchangeVmDialog.value) {
        AgentCommonDialog(
            title = "切换云手机",
            content = "今日还可切换 ${intent.vmDailyLeftExchangeTime.intValue}/${intent.vmDailyMaxExchangeTimeM.intValue} 次",
            dismissButtonText = stringResource(R.string.str_common_cancel),
            confirmButtonText = "切换",
            onDismissClick = { DeviceStatePredicate(intent, 0)() },
            onConfirmClick = DeviceIntentDispatcher(intent, viewModel::take, 0)
        )
    }
    if (intent.showUpgradeVmDialog.value) {
        AgentCommonDialog(
            title = "升级云手机",
            dismissButtonText = stringResource(R.string.str_common_cancel),
            confirmButtonText = "升级",
            onDismissClick = { DeviceStatePredicate(intent, 1)() },
            onConfirmClick = DeviceIntentDispatcher(intent, viewModel::take, 1)
        )
    }
    if (intent.showVmDeviceDetail.value) {
        AgentCommonDialog(
            title = "云手机详情",
            content = "今日剩余切换次数 ${intent.vmDailyLeftExchangeTime.intValue}",
            dismissButtonText = "延长时长",
            confirmButtonText = "切换云手机",
            onDismissClick = DeviceIntentDispatcher(intent, viewModel::take, 3),
            onConfirmClick = DeviceIntentDispatcher(intent, viewModel::take, 2)
        )
    }
}
