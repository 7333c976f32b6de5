/*
 * Wraps a Modifier so that tapping it reports a fixed task id to onTaskClick, with no visual press
 * indication.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * 无水波纹点击修饰符
 */
class NoRippleClickModifier(
    private val taskId: String,
    private val onTaskClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the interaction source survives recomposition instead of being recreated
        // on every call.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,  // 禁用水波纹效果
            enabled = true,
            onClick = { onTaskClick(taskId) }
        )
    }
}
