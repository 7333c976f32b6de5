/*
 * Adapts the view model to an (Event) -> Unit callback by forwarding each event unchanged to its
 * take method.
 */
package com.obvivan.agent.compose.developer

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel

internal class DeveloperScreenOnEvent(private val viewModel: DeveloperViewModel) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
