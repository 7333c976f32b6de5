/*
 * This callback sends the new TextFieldValue's text with the question index as a ClarifyTextChange
 * event. The text's selection and composition range are not passed on.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.ui.text.input.TextFieldValue
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import kotlin.reflect.KFunction

internal class ChatClarifyTextChange(
    private val onChange: KFunction<*>,
    private val questionIndex: Int,
) : (TextFieldValue) -> Unit {
    override fun invoke(p1: TextFieldValue) {
        (onChange as (Event) -> Unit).invoke(
            ClarifyEvents.ClarifyTextChange(
                itemIndex = questionIndex,
                text = p1.text
            )
        )
    }
}
