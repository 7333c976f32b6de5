/*
 * Adds a click without ripple or other indication to a given modifier and forwards each click to
 * onClick through DefaultClickHandler.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * 默认操作弹窗中选项行的无水波纹点击 Modifier
 */
class DefaultClickModifier(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The remembered interaction source survives recomposition, and remember needs a
        // composition, hence the @Composable invoke.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = DefaultClickHandler(onClick)
        )
    }
}
