/*
 * Ties a PointLifecycleObserver to a LifecycleOwner for as long as the calling DisposableEffect
 * stays in composition.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KFunction

/**
 * 注册生命周期观察器，并在销毁时移除
 */
fun DisposableEffectScope.createPointLifecycleObserver(
    lifecycleOwner: LifecycleOwner,
    callback: KFunction<*>,
    observerType: Int
): DisposableEffectResult {
    val observer = PointLifecycleObserver(callback, observerType)
    lifecycleOwner.lifecycle.addObserver(observer)
    // Removing the same instance on dispose stops the owner from invoking the callback after the
    // effect has left composition.
    return onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
