/*
 * Makes CardTakeoverViewModel usable as an event callback by forwarding each event directly to
 * take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverViewModel

internal class TakeoverEventListener(private val viewModel: CardTakeoverViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
