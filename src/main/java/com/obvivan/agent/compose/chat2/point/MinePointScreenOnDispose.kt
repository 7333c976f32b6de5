/*
 * Removes the point lifecycle observer from its owner's lifecycle when the disposable effect that
 * returned this result leaves composition.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class MinePointScreenOnDispose(
    private val owner: LifecycleOwner,
    private val observer: PointLifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
