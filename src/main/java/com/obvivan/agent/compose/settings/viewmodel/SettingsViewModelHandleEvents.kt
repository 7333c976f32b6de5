/*
 * Suspends while collecting the event flow until it ends, passing each event to an EventCollector
 * built around this view model.
 */
package com.obvivan.agent.compose.settings.viewmodel

import com.obvivan.agent.compose.base.Event
import kotlinx.coroutines.flow.Flow

internal suspend fun SettingsViewModel.handleEvents(events: Flow<Event>) {
    events.collect(EventCollector(this))
}
