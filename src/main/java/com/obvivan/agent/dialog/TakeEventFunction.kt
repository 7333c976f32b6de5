/*
 * Adapts a ChatScreenViewModel into an (Event) -> Unit function that forwards each event to take.
 */
package com.obvivan.agent.dialog

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel

private class TakeEventFunction(private val receiver: ChatScreenViewModel) : Function1<Event, Unit> {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
