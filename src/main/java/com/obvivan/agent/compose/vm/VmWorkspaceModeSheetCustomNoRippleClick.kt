/*
 * Adds a click handler with indication set to null, so taps run onClick without a ripple; composed
 * remembers an interaction source per element.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal fun Modifier.vmWorkspaceModeSheetNoRippleClick(onClick: () -> Unit): Modifier {
    return composed {
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        )
    }
}
