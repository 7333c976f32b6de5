/*
 * Lets CardClarifyViewModel serve as an event callback by passing every received event directly to
 * take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel

internal class ClarifyEventListener(private val viewModel: CardClarifyViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
