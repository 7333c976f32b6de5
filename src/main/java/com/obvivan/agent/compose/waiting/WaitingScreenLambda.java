/*
 * Restart lambda for WaitingScreenKt.queuePosition. It stores one call's message, modifier, two
 * color values and changed flags, and each invoke with a Composer replays that call with
 * recomputed flags.
 */
package com.obvivan.agent.compose.waiting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WaitingScreenLambda implements Function2 {
    public final String message;
    public final Modifier modifier;
    /**
     * The colors are held as raw long values and passed to queuePosition unchanged.
     */
    public final long backgroundColor;
    public final long textColor;
    public final int changed;

    public WaitingScreenLambda(String message, Modifier modifier, long backgroundColor, long textColor, int changed) {
        this.message = message;
        this.modifier = modifier;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) forceArg).getClass();
        // The OR with 1 comes before updateChangedFlags, so the replayed call gets flags derived
        // from the stored bits plus that bit.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        long backgroundColor = this.backgroundColor;
        long textColor = this.textColor;
        WaitingScreenKt.queuePosition(this.message, this.modifier, backgroundColor, textColor, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
