/*
 * Names the function shape that turns a waiting view model into an event callback.
 */
package com.obvivan.agent.compose.waiting

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.waiting.viewmodel.WaitingScreenViewModel

internal typealias WaitingScreenOnEvent = (WaitingScreenViewModel) -> ((Event) -> Unit)
