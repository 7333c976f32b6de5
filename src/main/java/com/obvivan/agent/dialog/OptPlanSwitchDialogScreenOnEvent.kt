/*
 * Turns a SettingsViewModel into an (Event) -> Unit function by passing each event unchanged to
 * its take method.
 */
package com.obvivan.agent.dialog

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel

class OptPlanSwitchDialogScreenOnEvent(private val receiver: SettingsViewModel): Function1<Event, Unit> {
    operator override fun invoke(p1: Event) {
        receiver.take(p1)
    }
}
