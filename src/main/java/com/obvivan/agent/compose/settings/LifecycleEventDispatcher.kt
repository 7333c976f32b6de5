package com.obvivan.agent.compose.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents

/**
 * Lifecycle observer of the settings main screen: each ON_RESUME of the owner sends
 * MainScreenOnResume, so the screen reloads its state when the user comes back to it. Other
 * lifecycle events are ignored.
 */
class LifecycleEventDispatcher(
    private val owner: LifecycleOwner,
    private val onEvent: (Event) -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onEvent(SettingsEvents.MainScreenOnResume)
        }
    }
}
