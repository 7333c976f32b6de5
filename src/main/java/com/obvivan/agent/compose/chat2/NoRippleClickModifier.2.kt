package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class NoRippleClickModifier {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the same interaction source survives recomposition.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // No indication, so the click shows no ripple; the click itself does nothing
        return modifier.clickable(interactionSource, null, true, onClick = {
        })
    }
}
