/*
 * Turns CardInteractViewModel into an (Event) -> Unit function; each event is forwarded as is to
 * take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractViewModel

internal class InteractEventListener(private val viewModel: CardInteractViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
