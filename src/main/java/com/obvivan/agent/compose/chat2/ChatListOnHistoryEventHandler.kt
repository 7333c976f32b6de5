/*
 * Turns a ChatHistoryViewmodel into a plain (Event) -> Unit function and passes every event
 * unchanged to viewModel.take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatHistoryViewmodel

class ChatListOnHistoryEventHandler(
    private val viewModel: ChatHistoryViewmodel
) : Function1<Event, Unit> {

    override operator fun invoke(event: Event) {
        viewModel.take(event)
    }
}
