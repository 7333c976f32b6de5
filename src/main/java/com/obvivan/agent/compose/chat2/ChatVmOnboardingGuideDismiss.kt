package com.obvivan.agent.compose.chat2

import com.airbnb.lottie.compose.LottieAnimatable

internal fun notifyWhenFinished(
    animatable: LottieAnimatable,
    onFinished: () -> Unit,
) {
    // onFinished runs only when b() returns true. Otherwise nothing happens.
    if (animatable.b()) {
        onFinished()
    }
}
