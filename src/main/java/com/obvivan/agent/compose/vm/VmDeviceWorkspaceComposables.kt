/*
 * Holds fixed Compose lambdas that draw parts of the VM device workspace (mode tags, mode bars,
 * mode options, a more button and a manual-control hint). Each call gets hard-coded arguments:
 * elapsed times of 120 and 808 seconds, step 1 of 5, a fixed selection and empty click callbacks.
 * Every lambda reads colors from LocalAgentColors.current, so it must run inside a composition
 * that provides that local. The lambdas are vals on a singleton object, so each is created once
 * and reused wherever it is invoked.
 */
package com.obvivan.agent.compose.vm

import com.obvivan.agent.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.vm.type.VmGameMode

/**
 * VM设备工作区的 Compose 可组合项集合（Lambda 封装）
 */
object VmDeviceWorkspaceComposables {

    /**
     * 模式列表容器：Column(bg = cardBackground, padding = 16.dp, spacedBy = 12.dp)
     * 包含 Default 和 Custom 两个 VmWorkspaceModeTag
     */
    val workspaceModesLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(LocalAgentColors.current.cardBackground)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Default is declared before Custom, so it is drawn on top, with the 12.dp spacedBy
            // gap between the two tags.
            VmWorkspaceModeTag(VmGameMode.Default)
            VmWorkspaceModeTag(VmGameMode.Custom)
        }
    }

    /**
     * VmGameMode.Default 的模式栏
     */
    val workspaceDefaultModeLambda: @Composable () -> Unit = {
        VmWorkspaceModeBar(
            mode = VmGameMode.Default,
            elapsedSeconds = 120,
            currentStep = 1,
            totalSteps = 5,
            onPause = {},
            onStop = {}
        )
    }

    /**
     * VmGameMode.Custom 的模式栏
     */
    val workspaceCustomModeLambda: @Composable () -> Unit = {
        VmWorkspaceModeBar(
            mode = VmGameMode.Custom,
            elapsedSeconds = 808,
            currentStep = 1,
            totalSteps = 5,
            onPause = {},
            onStop = {}
        )
    }

    /**
     * Box(bg = cardBackground, padding = 16.dp, contentAlignment = Center)
     *   → VmWorkspaceMoreButton()
     */
    val workspaceEmptyBoxLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(LocalAgentColors.current.cardBackground)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The background modifier comes before padding, so the card color also fills the 16.dp
            // padding around the centred button.
            VmWorkspaceMoreButton()
        }
    }

    /**
     * Column(bg = cardBackground, padding = 16.dp, spacedBy = 12.dp)
     * Default（选中）与 Custom（未选中）两个模式选项
     */
    val workspaceColumnLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(LocalAgentColors.current.cardBackground)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The selected flag is a constant and onClick does nothing, so tapping an option never
            // changes which one looks selected.
            VmWorkspaceModeOption(
                mode = VmGameMode.Default,
                selected = true,
                onClick = {},
                onDetailClick = {}
            )
            // Custom is shown as the unselected option under Default.
            VmWorkspaceModeOption(
                mode = VmGameMode.Custom,
                selected = false,
                onClick = {},
                onDetailClick = {}
            )
        }
    }

    /**
     * AnimatedVisibility 内容：
     * Column(verticalArrangement = Top, horizontalAlignment = CenterHorizontally)
     *   Box(1dp 边框 outline) → Text("点击进入手动操作", color = hintText, 15.sp, W500, lineHeight = 24.sp)
     *   Spacer(10.dp)
     *   Row(Start, CenterVertically)
     *     Icon(tint = hintText)
     *     Spacer(6.dp)
     *     Text("操作状态不会获取屏幕信息", color = hintText, 12.sp, W400, lineHeight = 17.sp)
     *   Spacer(52.dp)
     */
    val workspaceHintLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // wrapContentSize keeps the border tight around the padded text. With a 24.sp line
            // plus 8.dp above and below, the box is about 40.dp tall at default font scale, so a
            // 30.dp corner radius is more than half its height and gives fully rounded ends.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .border(1.dp, LocalAgentColors.current.outline, RoundedCornerShape(30.dp))
            ) {
                // The padding sits on the Text inside the bordered Box, so it sets the gap between
                // the words and the outline.
                Text(
                    text = "点击进入手动操作",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                    color = LocalAgentColors.current.hintText,
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 24.sp
                    )
                )
            }
            // Adds 10.dp between the outlined prompt and the row below it.
            Spacer(Modifier.height(10.dp))
            // The icon and caption share one row, centred vertically against each other.
            Row(
                modifier = Modifier.wrapContentSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon uses the same hintText tint as both captions, so the hint reads as one
                // muted color.
                Icon(
                    painter = painterResource(R.drawable.vm_workspace_hint_eye),
                    contentDescription = "",
                    tint = LocalAgentColors.current.hintText
                )
                // Adds 6.dp between the icon and its caption.
                Spacer(Modifier.width(6.dp))
                // This caption is smaller and lighter than the prompt above it: 12.sp at W400
                // versus 15.sp at W500.
                Text(
                    text = "操作状态不会获取屏幕信息",
                    color = LocalAgentColors.current.hintText,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 17.sp
                    )
                )
            }
            // The trailing 52.dp spacer belongs to the animated content, so it appears and
            // disappears together with the hint.
            Spacer(Modifier.height(52.dp))
        }
    }
}
