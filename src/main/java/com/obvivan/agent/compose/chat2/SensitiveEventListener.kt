/*
 * Adapts CardSensitiveViewModel to an (Event) -> Unit callback, sending each event unchanged to
 * its take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveViewModel

internal class SensitiveEventListener(private val viewModel: CardSensitiveViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
