/*
 * Restarts ChatTaskOnboardingGuide with a captured modifier, guide state, offset and two
 * callbacks. The callbacks are passed through without being called here. The mask is the captured
 * flags with bit 0 set. The incoming change argument is only null-checked through getClass, so a
 * null there throws NullPointerException before the call.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chat2.ui.uistate.ChatTaskOnboardingGuideState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnboardingGuideStateContent implements Function2 {
    public final Modifier modifier;
    public final ChatTaskOnboardingGuideState state;
    /**
     * Passed unchanged as the third argument of ChatTaskOnboardingGuide.
     */
    public final float offset;
    public final Function0 onClick;
    public final Function0 onDismiss;
    public final int flags;

    public OnboardingGuideStateContent(Modifier modifier, ChatTaskOnboardingGuideState state, float offset, Function0 onClick, Function0 onDismiss, int flags) {
        this.modifier = modifier;
        this.state = state;
        this.offset = offset;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example, captured flags 2 become updateChangedFlags(3).
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        Function0 onClick = this.onClick;
        Function0 onDismiss = this.onDismiss;
        ChatTaskOnboardingGuideKt.ChatTaskOnboardingGuide(modifier, state, this.offset, onClick, onDismiss, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
