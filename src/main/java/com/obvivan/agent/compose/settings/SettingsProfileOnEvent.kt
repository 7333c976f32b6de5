/*
 * Adapts the view model into an (Event) -> Unit callback, handing each event to take without
 * filtering, so screens need not hold the view model.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel

/**
 * [SettingsProfileOnEvent]
 * event Lambda
 * 传递
 * @property viewModel
 * */
internal class SettingsProfileOnEvent(
    private val viewModel: SettingsViewModel
) : (Event) -> Unit {
    override fun invoke(
        event: Event
    ) {
        viewModel.take(event)
    }
}
