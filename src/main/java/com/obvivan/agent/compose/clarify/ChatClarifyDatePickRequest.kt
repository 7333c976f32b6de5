/*
 * When invoked, this no-argument callback sends a ClarifyDatePickRequest event to the handler with
 * enable set to true. The event carries the question index and the question's current date text as
 * the initial date.
 */
package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import kotlin.reflect.KFunction

internal class ChatClarifyDatePickRequest(
    private val onEvent: KFunction<*>,
    private val questionIndex: Int,
    private val data: ClarifyData,
) : () -> Unit {
    override fun invoke() {
        // The date is read at click time, not at construction, so the request reflects the latest
        // value held in the state.
        val request = (data.date.value as String)
        (onEvent as (Event) -> Unit).invoke(
            ClarifyEvents.ClarifyDatePickRequest(
                itemIndex = questionIndex,
                initDate = request,
                enable = true
            )
        )
    }
}
