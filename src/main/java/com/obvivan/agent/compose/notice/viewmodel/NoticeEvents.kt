/*
 * Events the notice screens send: leave the screen, or open a message's detail.
 */
package com.obvivan.agent.compose.notice.viewmodel

import com.obvivan.agent.compose.base.Event

sealed interface NoticeEvents : Event {
    data object Exit : NoticeEvents

    data class GoToDetail(val message: String) : NoticeEvents
}
