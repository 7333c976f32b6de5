/*
 * Events the name screen sends: text edits and a confirm tap.
 */
package com.obvivan.agent.compose.userset.viewmodel

import com.obvivan.agent.compose.base.Event

class UserNameSetEvents {
    data object UserNameConfirmEvent : Event
    data class UserNameEvent(val userName: String) : Event
}
