package com.obvivan.agent.compose.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

// Fades out once, then keeps blinking between 1 and 0 until the coroutine is cancelled.
internal suspend fun animatePhoneTail(alphaAnimatable: Animatable<Float, AnimationVector1D>) {
    alphaAnimatable.animateTo(0.0f, tween(500))
    // Each loop is 1000 ms: 500 ms in, 500 ms out.
    while (true) {
        alphaAnimatable.animateTo(1.0f, tween(500))
        alphaAnimatable.animateTo(0.0f, tween(500))
    }
}
