/*
 * Derives indicator values from a pull-to-refresh state's distance fraction, capped at 1. Kind 0
 * returns a boxed Size whose width and height both equal the fraction times 30. Any other kind
 * returns the capped fraction as a Float.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.ui.geometry.Size;

import kotlin.jvm.functions.Function0;

public final class PullDistanceCalculator implements Function0 {
    public final int switching_field;
    public final PullToRefreshState $refreshingState;

    public PullDistanceCalculator(PullToRefreshState refreshingState, int kind) {
        this.switching_field = kind;
        this.$refreshingState = refreshingState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switching_field) {
            case 0: {
                float maxSize = 30;
                PullToRefreshState refreshingState = this.$refreshingState;
                // The fraction is read again for each dimension. For example, 0.5 gives 15 by 15,
                // and 1.4 is capped to 1 and gives 30 by 30. Only values above 1 are capped.
                float width = Math.min(1.0F, refreshingState.getDistanceFraction()) * maxSize;
                float height = Math.min(1.0F, refreshingState.getDistanceFraction()) * maxSize;
                // Size packs width into the high and height into the low 32 bits
                return Size.box_impl(Size.constructor_impl(((long) Float.floatToRawIntBits(width) << 32)
                        | (Float.floatToRawIntBits(height) & 0xffffffffL)));
            }
            default:
                // Returns a boxed Float, for example 0.25 for a quarter pull or 1.0 for any
                // overshoot.
                return Math.min(1.0F, this.$refreshingState.getDistanceFraction());
        }
    }
}
