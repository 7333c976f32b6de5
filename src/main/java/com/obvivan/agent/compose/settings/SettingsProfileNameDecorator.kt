/*
 * Takes a text field's inner input slot and places it in a Box, indented 16 dp from the start and
 * vertically centred. Its signature fits the decoration-lambda shape that text fields accept.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * [SettingsProfileNameDecorator]
 * Name 装饰
 * */
internal class SettingsProfileNameDecorator {
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        Box(
            modifier = Modifier.padding(start = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            innerTextField()
        }
    }
}
