/*
 * Supplies a float animation progress from a captured LottieAnimatable. Variant 0 reads
 * getProgress. Any other value reads getValue and converts the Number to float, so both paths
 * yield a float through different getters. The result is returned boxed as Object to fit
 * Function0.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.MutableState;

import com.airbnb.lottie.compose.LottieAnimatable;

import kotlin.jvm.functions.Function0;

public final class LottieProgressProvider implements Function0 {
    public final int variant;
    public final LottieAnimatable animatable;

    public LottieProgressProvider(LottieAnimatable animatable, int variant) {
        this.variant = variant;
        this.animatable = animatable;
    }

    @Override
    public final Object invoke() {
        LottieAnimatable animatable = this.animatable;
        switch (this.variant) {
            case 0:
                {
                    MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                    return animatable.getProgress();
                }
            case 1:
                return ((Number) animatable.getValue()).floatValue();
            default:
                return ((Number) animatable.getValue()).floatValue();
        }
    }
}
