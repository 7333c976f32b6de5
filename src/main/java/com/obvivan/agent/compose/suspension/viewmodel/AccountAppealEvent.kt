/*
 * Defines the two events the appeal screen sends to its view model.
 */
package com.obvivan.agent.compose.suspension.viewmodel

import com.obvivan.agent.compose.base.Event

class AccountAppealEvent {
    object AccountAppealClose : Event
    object AccountAppealAppeal : Event
}
