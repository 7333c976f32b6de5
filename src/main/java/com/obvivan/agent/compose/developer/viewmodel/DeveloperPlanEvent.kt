/*
 * Plan debug screen events: going back and reloading the shown plan list.
 */
package com.obvivan.agent.compose.developer.viewmodel

import com.obvivan.agent.compose.base.Event

class DeveloperPlanEvent {
    data object PopBack: Event

    data object RefreshPlanList : Event
}
