/*
 * Forwards every event unchanged to viewModel.take, letting the view model act as the main
 * screen's (Event) -> Unit handler.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel

class SettingsMainEventHandler(
    private val viewModel: SettingsViewModel
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
