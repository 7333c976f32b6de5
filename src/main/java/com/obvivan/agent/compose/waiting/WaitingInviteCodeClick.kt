/*
 * Wraps an event handler as a no-argument callback that sends WaitingEvent.WaitingInviteCode on
 * each call.
 */
package com.obvivan.agent.compose.waiting

import com.obvivan.agent.compose.waiting.viewmodel.WaitingEvent
import kotlin.reflect.KFunction1

class WaitingInviteCodeClick(
    private val eventHandler: KFunction1<WaitingEvent, Unit>
) : Function0<Unit> {
    override fun invoke() {
        eventHandler.invoke(WaitingEvent.WaitingInviteCode)
    }
}
