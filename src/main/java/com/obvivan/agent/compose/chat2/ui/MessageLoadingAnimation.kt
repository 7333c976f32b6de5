/*
 * Drives the message-loading animation as an endless suspending loop, so the caller's coroutine
 * must be cancelled to stop it.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/** 加载动画：在 2f 与 1f 之间无限循环，每段 1000ms */
suspend fun animateMessageLoading(animatable: Animatable<Float, AnimationVector1D>) {
    while (true) {
        // The first leg starts from whatever value the animatable currently holds, not necessarily
        // from 1f.
        animatable.animateTo(2f, animationSpec = tween(1000))
        animatable.animateTo(1f, animationSpec = tween(1000))
    }
}
