/*
 * Passes each received event unchanged to viewModel.take, so the view model can serve as an
 * (Event) -> Unit callback.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel

class MoreInformationEventHandler(
    private val viewModel: SettingsViewModel
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
