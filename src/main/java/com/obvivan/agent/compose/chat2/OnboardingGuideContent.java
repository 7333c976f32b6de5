/*
 * Restarts ChatTaskOnboardingGuideTips with a captured color, position and size. It uses a mask of
 * the captured flags with bit 0 set, and the caller's change mask is unboxed and ignored.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnboardingGuideContent implements Function2 {
    /**
     * Color held as a long. The constructor takes it last, but the call passes it first.
     */
    public final long color;
    public final float x;
    public final float y;
    public final float size;
    public final int flags;

    public OnboardingGuideContent(float x, float y, float size, int flags, long color) {
        this.color = color;
        this.x = x;
        this.y = y;
        this.size = size;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ChatTaskOnboardingGuideKt.ChatTaskOnboardingGuideTips(color, x, y, size, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
