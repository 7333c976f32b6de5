/*
 * Wraps the field's inner text in a Box that centers it vertically and aligns it to the start
 * edge.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/**
 * Decoration box of the instruction input field.
 */
@Composable
internal fun InstructionInputDecoration(innerTextField: @Composable () -> Unit) {
    Box(
        contentAlignment = Alignment.CenterStart
    ) {
        innerTextField()
    }
}
