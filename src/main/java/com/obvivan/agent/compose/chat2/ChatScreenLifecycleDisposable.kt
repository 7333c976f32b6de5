package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Disposal part of the lifecycle effect in [ChatScreen].
 */
internal class ChatScreenLifecycleDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {

    /**
     * Removes the lifecycle observer from the owner.
     */
    override fun dispose() {
        // Runs when the effect leaves composition or restarts, so the owner stops delivering
        // lifecycle events to this observer.
        owner.lifecycle.removeObserver(observer)
    }
}
