/*
 * This Boolean callback wraps an option's new checked state in a ClarifyCheckboxChange event,
 * together with its question and option indices. It forwards the event to the handler, which is
 * cast to (Event) -> Unit on each call.
 */
package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import kotlin.reflect.KFunction

internal class ChatClarifyCheckboxChange(
    private val onChange: KFunction<*>,
    private val questionIndex: Int,
    private val optionIndex: Int,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        (onChange as (Event) -> Unit).invoke(
            ClarifyEvents.ClarifyCheckboxChange(
                itemIndex = questionIndex,
                optionIndex = optionIndex,
                checked = p1
            )
        )
    }
}
