/*
 * Makes a Modifier clickable with no visual indication; composed gives each use site its own
 * remembered interaction source.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

class NoRippleClickModifier(private val onClick: () -> Unit) {
    operator fun invoke(m: Modifier): Modifier = m.composed {
        val interactionSource = remember { MutableInteractionSource() }
        // indication = null suppresses the ripple while the click still goes through
        // NoRippleClickAction.
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = NoRippleClickAction(onClick),
        )
    }
}
