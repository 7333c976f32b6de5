/*
 * Provides a text input composable that passes its value, callbacks and styling through to
 * BasicTextField inside a MaterialTheme, with the field always editable. The field is controlled:
 * the caller owns the TextFieldValue and must pass each value from onValueChange back in, or typed
 * text and selection changes will not appear.
 */
package com.obvivan.agent.base.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * BasicTextField receives every parameter unchanged, and readOnly is fixed to false. maxLines
 * defaults from singleLine, so true gives 1 and false gives Int.MAX_VALUE. The cursor colour is
 * read from LocalAgentColors during composition. The default decoration box draws only the inner
 * field, with no padding or border.
 */
@Composable
internal fun agentInputTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    cursorBrush: SolidColor = SolidColor(LocalAgentColors.current.cursorColor),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        @Composable { innerTextField -> innerTextField() }
) =
    MaterialTheme {
        // value and onValueChange are passed by position as BasicTextField's first two parameters.
        // interactionSource is remembered per call site, so focus and press state last across
        // recompositions.
        BasicTextField(
            value,
            onValueChange,
            modifier = modifier,
            enabled = enabled,
            readOnly = false,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            visualTransformation = visualTransformation,
            onTextLayout = onTextLayout,
            interactionSource = interactionSource,
            cursorBrush = cursorBrush,
            decorationBox = decorationBox
        )
    }
