/*
 * Renders a Material 3 DatePicker bound to the caller's state, with no title, no headline and no
 * mode toggle.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChatClarifyDatePicker(state: DatePickerState) {
    // Starts from the default color set and overrides only the container with the theme's picker
    // color, so every other color stays at the Material default.
    val colors = DatePickerDefaults.colors().copy(
        containerColor = LocalAgentColors.current.pickerContainer
    )
    DatePicker(
        state = state,
        colors = colors,
        title = null,
        headline = null,
        showModeToggle = false
    )
}
