/*
 * Re-draws the voice input animation screen. Called with a Composer, it passes the captured
 * modifier, two MutableState holders and a mask derived from changed to
 * VoiceInputAnimationScreenKt.VoiceInputAnimationScreen. Both kinds make the same call.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VoiceInputAnimationComposable implements Function2 {
    public final int kind;
    public final Modifier modifier;
    /**
     * The two states are passed in order as the screen's second and third arguments; swapping them
     * would swap what the screen reads from each.
     */
    public final MutableState firstState;
    public final MutableState secondState;
    public final int changed;

    public VoiceInputAnimationComposable(Modifier modifier, MutableState mutableState, MutableState mutableState2, int changed, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // changed | 1 sets the lowest bit, so 0 gives 1 and 1 stays 1 before
                // updateChangedFlags.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                VoiceInputAnimationScreenKt.VoiceInputAnimationScreen(this.modifier, this.firstState, this.secondState, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                VoiceInputAnimationScreenKt.VoiceInputAnimationScreen(this.modifier, this.firstState, this.secondState, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
