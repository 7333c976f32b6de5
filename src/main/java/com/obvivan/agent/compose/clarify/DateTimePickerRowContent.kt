/*
 * Lays out a full-width Compose row that places its children from the leading edge and aligns them
 * to the top.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
private fun DateTimePickerRowContent(scope: androidx.compose.foundation.layout.RowScope) {
    // Arrangement.Start follows layout direction and adds no spacing between children.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
    }
}
