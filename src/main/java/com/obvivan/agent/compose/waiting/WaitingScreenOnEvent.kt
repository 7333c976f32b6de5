package com.obvivan.agent.compose.waiting

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.waiting.viewmodel.WaitingScreenViewModel

/**
 * Binds a view model to a plain event callback that passes each event to its take method.
 */
private val waitingScreenOnEvent: WaitingScreenOnEvent = { viewModel: WaitingScreenViewModel ->
    { event: Event -> viewModel.take(event) }
}
