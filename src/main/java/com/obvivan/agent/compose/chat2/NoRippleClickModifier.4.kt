package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Click modifier without ripple indication and with an empty click handler.
 */
internal fun Modifier.NoRippleClickModifier(): Modifier {
    return composed {
        // remember keeps one interaction source for this call site across recompositions.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // With enabled false and indication null, onClick never runs and nothing is drawn on
        // press.
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = false,
            onClick = {}
        )
    }
}
