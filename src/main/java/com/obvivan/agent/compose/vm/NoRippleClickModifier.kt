/*
 * Adds a click handler with no ripple or other indication, and every click calls the handler with
 * the ExitTakeoverEvent object rather than any per-click data.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.obvivan.agent.compose.vm.viewmodel.ExitTakeoverEvent

/**
 * 没有波纹效果的clickable扩展
 */
fun Modifier.noRippleClick(handler: (ExitTakeoverEvent) -> Unit): Modifier = composed {
    // Remembered, so the same interaction source survives recompositions of this composed
    // modifier.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = true,
    ) { handler(ExitTakeoverEvent) }
}
