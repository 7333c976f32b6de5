/*
 * Wraps a lifecycle owner and an observer as the result of a Compose DisposableEffect, so that
 * leaving the composition or changing the effect's key unregisters the observer from that owner.
 */
package com.obvivan.agent.compose.login

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 用于移除生命周期观察者的副作用结果
 *
 * @property owner 当前生命周期拥有者
 * @property observer 需要被移除的生命周期观察者
 */
internal class LoginObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    /** 移除生命周期观察者 */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
