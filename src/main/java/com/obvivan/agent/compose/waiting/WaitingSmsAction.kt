/*
 * Curried helper returning a no-argument callback that sends WaitingSms to the handler.
 */
package com.obvivan.agent.compose.waiting

import com.obvivan.agent.compose.waiting.viewmodel.WaitingEvent

private val WaitingSmsAction = { handler: (WaitingEvent) -> Unit ->
    {
        handler(WaitingEvent.WaitingSms)
    }
}
