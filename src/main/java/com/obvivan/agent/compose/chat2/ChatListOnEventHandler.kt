/*
 * Turns a ChatScreenViewModel into a plain (Event) -> Unit function and passes every event
 * unchanged to viewModel.take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel

class ChatListOnEventHandler(
    private val viewModel: ChatScreenViewModel

) : Function1<Event, Unit> {

    override operator fun invoke(event: Event) {
        viewModel.take(event)
    }
}
