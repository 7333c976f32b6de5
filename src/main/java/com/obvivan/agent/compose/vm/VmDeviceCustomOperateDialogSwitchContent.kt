package com.obvivan.agent.compose.vm

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.obvivan.agent.compose.ui.AgentSwitch
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

internal class VmDeviceCustomOperateDialogSwitchContent(
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The arguments are positional, so this list must follow AgentSwitch's parameter order
        // exactly. Reordering its parameters silently changes what each value means.
        AgentSwitch(
            checked,
            onCheckedChange,
            null,
            false,
            0f,
            0f,
            0f,
            LocalAgentColors.current.switchTrackChecked,
            Color.White.copy(alpha = 0.4f),
            Color.White
        )
    }
}
