/*
 * Adapts the view model to a plain (Event) -> Unit callback, forwarding each event unchanged to
 * viewModel.take.
 */
package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationCenterViewModel

class InspirationCenterOnEvent(
    private val viewModel: InspirationCenterViewModel,
) : (Event) -> Unit {

    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
