/*
 * Animates a cylinder's alpha toward a target over 100 ms, clamping the target first.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateCylinderAlpha(
    animatable: Animatable<Float, AnimationVector1D>, targetAlpha: Float
) {
    // With the clamp, a target of 0.05f animates to 0.2f and 1.5f to 1.0f, so alpha never leaves
    // that range.
    animatable.animateTo(
        targetAlpha.coerceIn(0.2f, 1.0f), animationSpec = tween(durationMillis = 100)
    )
}
