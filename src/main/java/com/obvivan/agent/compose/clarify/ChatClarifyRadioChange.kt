/*
 * This Boolean callback sends a ClarifyRadioChange event with its question and option indices, but
 * only when an option becomes selected.
 */
package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import kotlin.reflect.KFunction

internal class ChatClarifyRadioChange(
    private val onSelect: KFunction<*>,
    private val questionIndex: Int,
    private val optionIndex: Int,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // A false value is dropped, so the handler hears only about the newly chosen option.
        if (p1) {
            (onSelect as (Event) -> Unit).invoke(
                ClarifyEvents.ClarifyRadioChange(
                    itemIndex = questionIndex,
                    optionIndex = optionIndex
                )
            )
        }
    }

}
