package com.obvivan.agent.compose.vm

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.agentIcon
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.vm.type.VmGameMode

/**
 * 云手机模式名称：Default 为“默认”，Custom 为“自定义”。
 */
@Composable
private fun vmWorkspaceModeName(mode: VmGameMode): String = stringResource(
    when (mode) {
        VmGameMode.Default -> R.string.vm_default
        VmGameMode.Custom -> R.string.vm_custom
    }
)

/**
 * 模式标签：圆角描边里的模式名称，Custom 用强调色。
 */
@Composable
fun VmWorkspaceModeTag(mode: VmGameMode) {
    val color = if (mode == VmGameMode.Custom) LocalAgentColors.current.accent else LocalAgentColors.current.textSecondary
    Text(
        text = vmWorkspaceModeName(mode),
        modifier = Modifier
            .border(1.dp, color, RoundedCornerShape(12.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = color,
        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W500, lineHeight = 17.sp)
    )
}

/**
 * 模式栏：模式标签、已用时长（分:秒）、步骤进度，以及暂停与结束两个操作。
 * For example, elapsedSeconds 808 shows 13:28 and step 1 of 5 shows 1/5.
 */
@Composable
fun VmWorkspaceModeBar(
    mode: VmGameMode,
    elapsedSeconds: Int,
    currentStep: Int,
    totalSteps: Int,
    onPause: () -> Unit,
    onStop: () -> Unit
) {
    val textStyle = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.W400, lineHeight = 18.sp)
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        VmWorkspaceModeTag(mode)
        Text(
            text = "%d:%02d".format(elapsedSeconds / 60, elapsedSeconds % 60),
            color = LocalAgentColors.current.textPrimary,
            style = textStyle
        )
        Text(
            text = "$currentStep/$totalSteps",
            color = LocalAgentColors.current.textSecondary,
            style = textStyle
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = "暂停",
            modifier = Modifier.vmWorkspaceModeSheetNoRippleClick(onPause),
            color = LocalAgentColors.current.textPrimary,
            style = textStyle
        )
        Text(
            text = "结束",
            modifier = Modifier.vmWorkspaceModeSheetNoRippleClick(onStop),
            color = LocalAgentColors.current.accent,
            style = textStyle
        )
    }
}

/**
 * 更多按钮：白色的更多图标。
 */
@Composable
fun VmWorkspaceMoreButton(onClick: () -> Unit = {}) {
    agentIcon(
        modifier = Modifier.size(26.dp),
        painter = painterResource(R.drawable.ic_takeover_more),
        onClick = onClick,
        contentDescription = "",
        tint = Color.White
    )
}

/**
 * 模式选项：选中圆点、模式名称和“详情”入口。A tap on the row selects the mode; only the detail
 * text calls onDetailClick.
 */
@Composable
fun VmWorkspaceModeOption(
    mode: VmGameMode,
    selected: Boolean,
    onClick: () -> Unit,
    onDetailClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .vmWorkspaceModeSheetNoRippleClick(onClick)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(if (selected) LocalAgentColors.current.accent else LocalAgentColors.current.divider)
        )
        Text(
            text = vmWorkspaceModeName(mode),
            color = if (selected) LocalAgentColors.current.textPrimary else LocalAgentColors.current.textSecondary,
            style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W500, lineHeight = 21.sp)
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = "详情",
            modifier = Modifier.vmWorkspaceModeSheetNoRippleClick(onDetailClick),
            color = LocalAgentColors.current.accent,
            style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.W400, lineHeight = 18.sp)
        )
    }
}

/**
 * 模式恢复面板：切换模式未完成时，询问是否从第 toggleRestoreSourceIndex 项恢复到第
 * toggleRestoreTargetIndex 项；toggleRestoreRetryCount 是已经重试的次数。
 */
@Composable
fun VmWorkspaceModeSheetCustom(
    modifier: Modifier,
    mode: VmGameMode,
    toggleRestoreSourceIndex: Int,
    toggleRestoreTargetIndex: Int,
    toggleRestoreRetryCount: Int,
    onRestoreModeConfirm: () -> Unit,
    onRestoreModeCancel: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(LocalAgentColors.current.sheetBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        VmWorkspaceModeTag(mode)
        Text(
            text = "从第${toggleRestoreSourceIndex + 1}项恢复到第${toggleRestoreTargetIndex + 1}项（已重试${toggleRestoreRetryCount}次）",
            color = LocalAgentColors.current.textPrimary,
            style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W400, lineHeight = 21.sp)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.str_common_cancel),
                modifier = Modifier.vmWorkspaceModeSheetNoRippleClick(onRestoreModeCancel),
                color = LocalAgentColors.current.textSecondary,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W400)
            )
            Text(
                text = stringResource(R.string.str_common_confirm),
                modifier = Modifier.vmWorkspaceModeSheetNoRippleClick(onRestoreModeConfirm),
                color = LocalAgentColors.current.accent,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W500)
            )
        }
    }
}
