/*
 * Adds click handling to a Modifier with no ripple or other press indication shown.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleClick(onClick: () -> Unit = {}): Modifier = composed {
    // Remembering the interaction source inside composed keeps one instance per modified element
    // across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    this.clickable(
        indication = null,
        interactionSource = interactionSource,
        enabled = true,
        onClick = onClick
    )
}
