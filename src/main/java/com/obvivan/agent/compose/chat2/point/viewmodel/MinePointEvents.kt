/*
 * Events a view model can receive: exit, load more point details after a cursor, and copy an
 * invite link.
 */
package com.obvivan.agent.compose.chat2.point.viewmodel

import com.obvivan.agent.compose.base.Event

sealed interface MinePointEvents : Event {
    data object OnResume : Event
    data object Exit : MinePointEvents
    data class PointDetailLoadMore(val cursor: String) : MinePointEvents
    data class CopyInviteLink(val link: String) : MinePointEvents
}
