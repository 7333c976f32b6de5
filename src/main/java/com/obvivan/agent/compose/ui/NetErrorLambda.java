/*
 * Replays a NetError call with the captured modifier, text, background color and retry callback,
 * handing over the Composer it receives and returning Unit.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NetErrorLambda implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final long backgroundColor;
    /**
     * Only forwarded. NetError decides when it runs.
     */
    public final Function0 onRetry;
    public final int $changed;

    public NetErrorLambda(Modifier modifier, String text, long backgroundColor, Function0 onRetry, int changed) {
        this.modifier = modifier;
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.onRetry = onRetry;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 on the captured word forces NetError to run on replay.
        NetErrorUtilsKt.NetError(this.modifier, this.text, this.backgroundColor, this.onRetry, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
