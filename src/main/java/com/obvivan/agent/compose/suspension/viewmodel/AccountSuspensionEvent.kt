/*
 * This is the suspension screen's appeal event; its BannedType defaults to Autoglm.
 */
package com.obvivan.agent.compose.suspension.viewmodel

import com.obvivan.agent.compose.base.Event

class AccountSuspensionEvent {
    data class AccountSuspensionAppeal(val type: BannedType = BannedType.Autoglm) : Event
}
