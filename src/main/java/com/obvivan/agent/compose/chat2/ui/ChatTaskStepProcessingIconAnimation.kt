/*
 * Runs the processing-icon pulse as a suspending loop that never returns on its own and stops only
 * when its coroutine is cancelled.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/** 运行状态图标动画：在 2f 与 1f 之间无限循环，每段 1000ms */
suspend fun animateProcessingIcon(animatable: Animatable<Float, AnimationVector1D>) {
    while (true) {
        // Each animateTo suspends until that leg finishes, so the two legs run one after another
        // rather than overlapping.
        animatable.animateTo(2f, animationSpec = tween(1000))
        animatable.animateTo(1f, animationSpec = tween(1000))
    }
}
