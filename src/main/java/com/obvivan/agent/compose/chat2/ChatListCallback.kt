/*
 * Handles list-screen input by caseIndex. Case 0 stores the bottom-visibility flag and passes it
 * on. Every other case accepts a TextFieldValue only within a length limit, storing it in
 * textState and forwarding its text.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.obvivan.agent.capacity.vlog.VLOG

class ChatListCallback(private val caseIndex: Int, private val textState: MutableState<Any?>, private val callback: (Any?) -> Unit) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val visible = p1 as Boolean
                VLOG.a("ChatList", "onBottomVisibleChanged: $visible", false)
                textState.value = visible
                callback(visible)
            }
            1 -> {
                val value = p1 as TextFieldValue
                // Edits longer than 11 characters are dropped, so a 12th typed character leaves
                // textState unchanged and does not call callback.
                if (value.text.length <= 11) {
                    textState.value = value
                    callback((textState.value as TextFieldValue).text)
                }
            }
            else -> {
                val value = p1 as TextFieldValue
                // Every caseIndex other than 0 and 1 uses a limit of 6 characters instead.
                if (value.text.length <= 6) {
                    textState.value = value
                    callback(value.text)
                }
            }
        }
    }
}
