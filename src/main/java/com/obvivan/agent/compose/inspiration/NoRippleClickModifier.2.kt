package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.inspiration.data.InspirationItem

class NoRippleClickModifier(
    val onClick: (InspirationItem) -> Unit,
    val item: InspirationItem
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so interactions keep one source across recompositions; a null indication
        // means presses draw no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = NoRippleClickAction(onClick, item)
        )
    }
}
