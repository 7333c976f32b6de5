/*
 * Draws an AgentSwitch bound to checked and passes user changes to onCheckedChange. The checked
 * track uses the theme accent read from LocalAgentColors, the unchecked track is white at 40%
 * alpha, and the thumb is solid white.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.obvivan.agent.compose.ui.AgentSwitch
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 默认操作弹窗中的开关内容组合器
 */
internal class DefaultSwitchContent(
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Modifier, enabled state and size keep AgentSwitch's defaults.
        AgentSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            checkedTrackColor = LocalAgentColors.current.accent,
            uncheckedTrackColor = Color.White.copy(alpha = 0.4f),
            thumbColor = Color.White
        )
    }
}
