/*
 * Builds the decoration box for a chat input field by stacking up to three layers in one Box
 * aligned to the top start. It shows a placeholder while the text is empty, then a hint placed
 * using measured layout values, then the real text field. The hint reads highlightState during
 * composition, so whatever writes that state positions it, and a value of -1 keeps it hidden.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.ui.uistate.ChatHighlightPromptLayoutParams
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * The field value is fixed at construction, so the empty-text check reflects only the value this
 * instance was given.
 */
class ChatInputTextFieldDecoration(
    private val textFieldValue: TextFieldValue,
    private val highlightState: MutableState<ChatHighlightPromptLayoutParams>,
    private val showPrompt: Boolean
) {

    /**
     * Used as the text field's decoration lambda, receiving the field's own editable content to
     * place inside the Box.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Placeholder shown while the input is empty
            if (textFieldValue.text.isEmpty()) {
                Text(
                    text = stringResource(id = R.string.chat_enter_ask_cmd_tips),
                    color = LocalAgentColors.current.textSecondary,
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp,
                    ),
                )
            }


            // Reading value here ties this composition to the state, so new measured params
            // recompose the hint.
            val state = highlightState.value
            // Hint laid out right after the highlighted prompt, using its measured position
            if (state.firstLineIndent > -1 && state.topPadding > -1 && showPrompt) {
                Text(
                    text = buildAnnotatedString {
                        // The indent applies to the first line only and converts pixels to sp, so
                        // an indent of 120 px at density 2 and font scale 1 becomes 60 sp.
                        pushStyle(
                            ParagraphStyle(
                                textIndent = TextIndent(
                                    firstLine = with(LocalDensity.current) { state.firstLineIndent.toSp() },
                                )
                            )
                        )
                        append(stringResource(id = R.string.chat_enter_ask_cmd_seperator_tips))
                        // Popping closes the paragraph style so that it covers only the appended
                        // hint.
                        pop()
                    },
                    modifier = Modifier.padding(top = with(LocalDensity.current) { state.topPadding.toDp() }),
                    color = LocalAgentColors.current.textSecondary,
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 24.sp,
                        baselineShift = state.baselineShift,
                    ),
                )

            }
            // Drawn after both hints so the editable text is placed on top of them.
            innerTextField.invoke()
        }
    }
}
