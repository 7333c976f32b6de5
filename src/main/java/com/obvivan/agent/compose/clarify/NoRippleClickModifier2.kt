/*
 * Adds a click handler to the given modifier that shows no ripple or other indication.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class NoRippleClickModifier2(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered, so the same interaction source is kept across recompositions instead of
        // being made again on each one.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.then(
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = onClick
            )
        )
    }
}
