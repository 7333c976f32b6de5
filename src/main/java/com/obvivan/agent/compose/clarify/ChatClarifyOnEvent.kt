/*
 * Wraps a ChatClarifyViewModel as a plain (Event) -> Unit function, passing every event to its
 * take method.
 */
package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel

class ChatClarifyOnEvent(private val viewModel: ChatClarifyViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
