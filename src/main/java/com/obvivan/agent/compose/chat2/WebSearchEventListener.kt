/*
 * Wraps ChatWebSearchViewModel as an (Event) -> Unit callback, forwarding every invoked event
 * unchanged to take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.websearch.viewmodel.ChatWebSearchViewModel

internal class WebSearchEventListener(private val viewModel: ChatWebSearchViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
