/*
 * Collects the event flow on this scope through EventCollector, suspending until the flow ends.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend fun CoroutineScope.collectEvents(effects: Flow<Event>, viewmodel: ChatScreenViewModel) {
  effects.collect(EventCollector(viewmodel, this))
}
