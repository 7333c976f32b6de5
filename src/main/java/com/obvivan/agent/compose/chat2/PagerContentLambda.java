/*
 * Restarts a workspace pager handler with a captured enabled flag, PagerState and page callback,
 * choosing the callee by variant. Both callees live in ChatScreenKtKt and receive the same mask:
 * the captured flags with bit 0 set. The caller's change mask is unboxed and discarded. The
 * PagerState is held by reference, so the callee works on the same state object the creator passed
 * in.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Variant 0 calls HandleWorkspaceBackEvent and any other value calls HandleWorkspaceFlip.
 * Both get the same enabled flag, pager state and page callback, and the callback is passed
 * through without being invoked here.
 */
public final class PagerContentLambda implements Function2 {
    public final int variant;
    /**
     * Forwarded as it is. This class does not branch on it, so the handler is restarted even when
     * the flag is false.
     */
    public final boolean enabled;
    public final PagerState pagerState;
    public final Function1 onPageChange;
    public final int flags;

    public PagerContentLambda(boolean enabled, PagerState pagerState, Function1 onPageChange, int flags, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.pagerState = pagerState;
        this.onPageChange = onPageChange;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Function1 onPageChange = this.onPageChange;
        PagerState pagerState = this.pagerState;
        boolean enabled = this.enabled;
        int flags = this.flags;
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                {
                    MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                    // With captured flags 8, the mask passed is updateChangedFlags(9).
                    ChatScreenKtKt.HandleWorkspaceBackEvent(enabled, pagerState, onPageChange, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return unit;
                }
            // Every variant other than 0 reaches HandleWorkspaceFlip.
            default:
                {
                    MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                    ChatScreenKtKt.HandleWorkspaceFlip(enabled, pagerState, onPageChange, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return unit;
                }
        }
    }
}
