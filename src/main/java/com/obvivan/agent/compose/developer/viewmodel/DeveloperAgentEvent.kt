/*
 * Events the agent view model handles: go back, or reload messages.
 */
package com.obvivan.agent.compose.developer.viewmodel

import com.obvivan.agent.compose.base.Event

class DeveloperAgentEvent {

    data object PopBack : Event

    data object RefreshAgentList : Event

}
