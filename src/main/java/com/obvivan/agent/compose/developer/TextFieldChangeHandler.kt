/*
 * Handles a change in one of two linked text fields by storing the new TextFieldValue in its own
 * state and then passing both fields' current texts to onTextChanged, so one callback always sees
 * the pair.
 */
package com.obvivan.agent.compose.developer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextFieldChangeHandler(
    private val fieldState: MutableState<TextFieldValue>,
    private val onTextChanged: (String, String) -> Unit,
    private val otherFieldState: MutableState<TextFieldValue>,
    private val variant: Int,
) : (TextFieldValue) -> Unit {
    override fun invoke(v: TextFieldValue) {
        // Variants 0 and 2 report (other, own) text; the rest report (own, other)
        when (variant) {
            // For example, with variant 0, the other field holding "host" and new input "x", the
            // call is onTextChanged("host", "x").
            0 -> {
                // The state is written before the callback, so the text that is reported is the
                // new value v.
                fieldState.value = v
                onTextChanged(otherFieldState.value.text, fieldState.value.text)
            }
            1 -> {
                fieldState.value = v
                onTextChanged(fieldState.value.text, otherFieldState.value.text)
            }
            2 -> {
                fieldState.value = v
                onTextChanged(otherFieldState.value.text, fieldState.value.text)
            }
            else -> {
                fieldState.value = v
                onTextChanged(fieldState.value.text, otherFieldState.value.text)
            }
        }
    }
}
