/*
 * When invoked, this no-argument callback sends a ClarifyTimePickRequest event to the handler with
 * enable set to true. The event carries the question index and the question's current time text as
 * the initial time.
 */
package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import kotlin.reflect.KFunction

internal class ChatClarifyTimePickRequest(
    private val onEvent: KFunction<*>,
    private val questionIndex: Int,
    private val data: ClarifyData,
) : () -> Unit {
    override fun invoke() {
        // The time is read at click time, so the request always starts from the latest value in
        // the state.
        val timeRequest = (data.time.value as String)
        (onEvent as (Event) -> Unit).invoke(
            ClarifyEvents.ClarifyTimePickRequest(
                itemIndex = questionIndex,
                initTime = timeRequest,
                enable = true
            )
        )
    }
}
