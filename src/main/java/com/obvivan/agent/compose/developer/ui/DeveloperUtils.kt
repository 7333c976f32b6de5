package com.obvivan.agent.compose.developer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Matches the BasicTextField decorationBox shape, with an 8 dp horizontal inset and the text
 * centred vertically at the start.
 */
val paddedInnerTextField: @Composable ((@Composable () -> Unit)) -> Unit =
    { innerTextField ->
        Box(
            modifier = Modifier.padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // innerTextField must be called exactly once, or the field shows no editable text.
            innerTextField()
        }
    }

val columnContentPlaceholder: @Composable ColumnScope.() -> Unit = {}

val paddedInnerTextFieldAlt: @Composable ((@Composable () -> Unit)) -> Unit =
    { innerTextField ->
        Box(
            modifier = Modifier.padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            innerTextField()
        }
    }
