/*
 * Curried helper that turns an event handler into a no-argument callback sending WaitingCancel.
 */
package com.obvivan.agent.compose.waiting

import com.obvivan.agent.compose.waiting.viewmodel.WaitingEvent

private val WaitingCancelAction = { handler: (WaitingEvent) -> Unit ->
    {
        handler(WaitingEvent.WaitingCancel)
    }
}
