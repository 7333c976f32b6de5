/*
 * Wraps ChatScreenViewModel as an (Event) -> Unit callback that passes every event to take.
 */
package com.obvivan.agent.dialog

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel

private class VmInitGuideOnEvent(private val viewModel: ChatScreenViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
