/*
 * Adds a click without ripple or other indication to a given modifier. Each click calls onToggle
 * with the negated checked value through CustomToggleClickHandler.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * 自定义操作弹窗中开关行的无水波纹点击 Modifier
 */
class CustomToggleModifier(
    private val onToggle: (Boolean) -> Unit,
    private val checked: Boolean
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps the same interaction source across recompositions, which is why invoke
        // must run inside a composition.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = CustomToggleClickHandler(onToggle, checked)
        )
    }
}
