/*
 * Adapts a ChatScreenViewModel into an event callback forwarding every event to take.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel

internal fun ChatScreenEventHandler(
    viewModel: ChatScreenViewModel
): (Event) -> Unit = {
    viewModel.take(it)
}
