/*
 * Private composable that takes a ColumnScope parameter and emits nothing into it.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
private fun DateTimePickerSheetContent(scope: ColumnScope) {
}
