/*
 * Function object that passes every Event unchanged to SettingsViewModel.take, usable wherever an
 * (Event) -> Unit callback is expected.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel

/**
 * [SettingsProfileNameOnEvent]
 * name onEvent
 * @property viewModel
 * */
internal class SettingsProfileNameOnEvent(
    private val viewModel: SettingsViewModel
) : (Event) -> Unit {
    override fun invoke(
        event: Event
    ) {
        viewModel.take(event)
    }
}
