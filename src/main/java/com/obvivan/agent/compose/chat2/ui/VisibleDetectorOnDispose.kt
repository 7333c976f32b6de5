/*
 * Lets a disposable effect report false to a visibility callback when it is disposed.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.runtime.DisposableEffectResult

/** dispose 时以 false 调用传入的 onDispose */
class VisibleDetectorOnDispose(private val onDispose: (Boolean) -> Unit) : DisposableEffectResult {
    override fun dispose() {
        onDispose(false)
    }
}
