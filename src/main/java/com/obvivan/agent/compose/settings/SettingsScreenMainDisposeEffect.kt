/*
 * Unregisters observer from owner's lifecycle when Compose disposes the effect that returns this
 * result, so lifecycle events stop arriving.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner


class SettingsScreenMainDisposeEffect(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventDispatcher
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
