/*
 * Adapts ChatScreenViewModel to an (Event) -> Unit function by passing each event to its take
 * method.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel

data class ChatEventTakeFunction(val receiver: ChatScreenViewModel) : Function1<Event, Unit> {
    override fun invoke(event: Event) {
        receiver.take(event)
    }
}
