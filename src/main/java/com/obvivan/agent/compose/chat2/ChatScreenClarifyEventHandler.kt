/*
 * Wraps a CardClarifyViewModel as an event callback that passes each event to take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyViewModel

internal fun ChatScreenClarifyEventHandler(
    viewModel: CardClarifyViewModel
): (Event) -> Unit = {
    viewModel.take(it)
}
