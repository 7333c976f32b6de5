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
        // The null, false and 0f values are positional. checked and onCheckedChange must stay
        // AgentSwitch's first two parameters so these line up.
        AgentSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            null,
            false,
            0f,
            0f,
            0f,
            checkedThumbColor = LocalAgentColors.current.accent,
            uncheckedThumbColor = Color.White.copy(alpha = 0.4f),
            checkedTrackColor = Color.White
        )
    }
}
