/*
 * Makes an element clickable with no visual indication, and every tap sends the
 * TakeoverOverlayEvent object to onEvent regardless of what was tapped; composed keeps one
 * remembered interaction source per element.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.vm.viewmodel.TakeoverOverlayEvent

internal fun Modifier.vmWorkspaceScreenNoRippleClick(onEvent: (Event) -> Unit): Modifier {
    return composed {
        clickable(
            interactionSource   = remember { MutableInteractionSource() },
            indication          = null,
            onClick             = { onEvent(TakeoverOverlayEvent) },
        )
    }
}
