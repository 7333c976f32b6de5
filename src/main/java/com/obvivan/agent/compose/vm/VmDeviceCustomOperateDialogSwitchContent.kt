/*
 * Shows an AgentSwitch whose state belongs to the caller: checked is fixed at construction and
 * changes are only reported through onCheckedChange, so showing a new state needs an instance
 * built with the new value.
 */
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
        // Modifier, enabled state and size keep AgentSwitch's defaults.
        AgentSwitch(
            checked,
            onCheckedChange,
            checkedTrackColor = LocalAgentColors.current.switchTrackChecked,
            uncheckedTrackColor = Color.White.copy(alpha = 0.4f),
            thumbColor = Color.White
        )
    }
}
