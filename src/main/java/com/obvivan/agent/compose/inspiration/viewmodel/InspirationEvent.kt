/*
 * Groups the three events the inspiration screen sends to InspirationCenterViewModel: refresh,
 * complete the guide, or reuse a case item.
 */
package com.obvivan.agent.compose.inspiration.viewmodel

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.inspiration.data.InspirationItem

class InspirationEvent {
    data object FetchInspirations : Event

    data object DoInspirationGuide : Event

    data class DoSameInspiration(val item: InspirationItem) : Event
}
