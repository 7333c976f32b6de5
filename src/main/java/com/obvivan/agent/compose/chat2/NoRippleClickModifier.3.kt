package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Turns a modifier into a click target that reports pageIndex to onPageClick. The index is fixed
 * when the instance is built, so each page needs its own instance.
 */
internal class NoRippleClickModifier(
    private val onPageClick: (Int) -> Unit,
    private val pageIndex: Int,
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        // composed gives each element its own remembered interaction source.
        return modifier.composed(
            factory = {
                // Clicks without an indication, so no ripple is drawn.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = { onPageClick(pageIndex) }
                )
            }
        )
    }
}
