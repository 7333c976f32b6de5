/*
 * Exposes ChatTaskPolishViewModel as an event callback that hands each incoming event straight to
 * its take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPolishViewModel

internal class PolishEventListener(private val viewModel: ChatTaskPolishViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
