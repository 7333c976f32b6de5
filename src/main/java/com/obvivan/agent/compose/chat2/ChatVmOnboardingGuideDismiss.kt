package com.obvivan.agent.compose.chat2

import com.airbnb.lottie.compose.LottieAnimatable

internal fun notifyWhenFinished(
    animatable: LottieAnimatable,
    onFinished: () -> Unit,
) {
    // onFinished runs only when the animation is at its end. Otherwise nothing happens.
    if (animatable.isAtEnd) {
        onFinished()
    }
}
