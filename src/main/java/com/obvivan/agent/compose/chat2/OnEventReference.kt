/*
 * Adapts a ChatScreenViewModel into an (Event) -> Unit callback that hands every event to the view
 * model's take method.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel

internal class OnEventReference(
    private val viewModel: ChatScreenViewModel
) : Function1<Event, Unit> {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
