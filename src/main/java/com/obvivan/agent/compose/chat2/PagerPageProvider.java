/*
 * Reads from a captured PagerState on each call. Variant 0 returns the current page offset
 * fraction scaled by 64, so a fraction from -0.5 to 0.5 gives -32 to 32 as a boxed float. Any
 * other value returns the current page index as a boxed int.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class PagerPageProvider implements Function0 {
    public final int variant;
    public final PagerState pagerState;

    public PagerPageProvider(PagerState pagerState, int variant) {
        this.variant = variant;
        this.pagerState = pagerState;
    }

    @Override
    public final Object invoke() {
        PagerState pagerState = this.pagerState;
        switch (this.variant) {
            case 0:
                {
                    MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                    return pagerState.getCurrentPageOffsetFraction() * 64;
                }
            default:
                return pagerState.getCurrentPage();
        }
    }
}
