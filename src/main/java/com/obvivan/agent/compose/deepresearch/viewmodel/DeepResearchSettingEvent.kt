package com.obvivan.agent.compose.deepresearch.viewmodel

import com.obvivan.agent.compose.base.Event

/**
 * Namespace only: the nested types are the events of the deep research settings page.
 */
class DeepResearchSettingEvent {
    /** Leaves the settings page. */
    data object Exit : Event
}
