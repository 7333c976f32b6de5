/*
 * Exposes whether the soft keyboard is showing as a Compose state, read from the window's IME
 * insets.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

/**
 * 监听键盘是否显示的helper
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun rememberKeyboardVisibleState(): State<Boolean> {
    // The inset is re-read on each recomposition and written into a remembered state, so the same
    // State object reports the latest visibility.
    return rememberUpdatedState(WindowInsets.isImeVisible)
}
