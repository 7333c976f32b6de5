package com.obvivan.agent.compose.settings

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel

/**
 * Forwards events of the phone tail input to [SettingsViewModel.take].
 */
internal class PhoneTailInputOnEvent(
    private val viewModel: SettingsViewModel
) : Function1<Event, Unit> {
    /**
     * Every event passes through unchanged; nothing is filtered here.
     */
    override fun invoke(event: Event) {
        viewModel.take(event)
    }

}
