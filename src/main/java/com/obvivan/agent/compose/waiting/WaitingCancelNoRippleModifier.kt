/*
 * Lets any composable act as a cancel button by forwarding its taps to an event handler.
 */
package com.obvivan.agent.compose.waiting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.obvivan.agent.compose.waiting.viewmodel.WaitingEvent

// Click without ripple indication that sends the cancel event.
private fun Modifier.WaitingCancelNoRippleModifier(handler: (WaitingEvent) -> Unit) = composed {
    // Inside composed, remember keeps one interaction source across recompositions instead of
    // creating a new one each pass.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = true
    ) {
        handler(WaitingEvent.WaitingCancel)
    }
}
