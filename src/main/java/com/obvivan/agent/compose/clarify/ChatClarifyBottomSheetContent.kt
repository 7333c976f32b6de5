/*
 * Wraps a dismiss callback, a confirm callback and content into a composable taking a ColumnScope,
 * which draws a DatePickerTitleBar from them.
 */
package com.obvivan.agent.compose.clarify

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ChatClarifyBottomSheetContent(
	private val onDismiss: () -> Unit,
	private val onConfirm: () -> Unit,
	private val content: @Composable () -> Unit
) : @Composable (ColumnScope) -> Unit {
	@Composable
	override fun invoke(columnScope: ColumnScope) {
		// The bar fills the width but only takes the height its content needs; the ColumnScope
		// argument is not used.
		val modifier = Modifier
			.fillMaxWidth()
			.wrapContentHeight()
		DatePickerTitleBar(modifier, onDismiss, onConfirm, content)
	}
}
