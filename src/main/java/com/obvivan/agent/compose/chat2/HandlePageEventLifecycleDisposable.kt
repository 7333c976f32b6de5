/*
 * Removes the chat screen lifecycle observer from its owner when the enclosing DisposableEffect
 * leaves composition or restarts because its keys change.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

private class HandlePageEventLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: ChatScreenLifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
