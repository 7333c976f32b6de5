/*
 * Restarts ChatTaskOnboardingGuideContent with a captured text, width, color, position, size and
 * click callback. The values reach the call in the same order the constructor takes them. The
 * callback is handed on without being invoked here. The mask is the captured flags with bit 0 set,
 * and the caller's change argument is only null-checked.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingGuideTextContent implements Function2 {
    public final String text;
    public final float width;
    public final long color;
    public final float x;
    public final float y;
    public final float size;
    public final Function0 onClick;
    public final int flags;

    public OnboardingGuideTextContent(String text, float width, long color, float x, float y, float size, Function0 onClick, int flags) {
        this.text = text;
        this.width = width;
        this.color = color;
        this.x = x;
        this.y = y;
        this.size = size;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The mask is computed before the fields are copied to locals. This order has no effect,
        // since every field is final.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        String text = this.text;
        float size = this.size;
        Function0 onClick = this.onClick;
        ChatTaskOnboardingGuideKt.ChatTaskOnboardingGuideContent(text, width, this.color, x, y, size, onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
