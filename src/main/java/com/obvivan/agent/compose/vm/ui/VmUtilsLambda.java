/*
 * Wraps one call to VmUtilsKt.takeoverTooltip as a Compose restart lambda. It stores that call's
 * modifier, width, text, click handler and changed flags. When the runtime invokes it with a
 * Composer, it replays the call with the same arguments and recomputed flags.
 */
package com.obvivan.agent.compose.vm.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VmUtilsLambda implements Function2 {
    public final Modifier modifier;
    public final float width;
    public final String text;
    public final Function0 onClick;
    /**
     * These are the changed-flag bits from the original call; invoke ORs in 1 and passes the
     * result through updateChangedFlags before replaying the call.
     */
    public final int changed;

    public VmUtilsLambda(Modifier modifier, float width, String text, Function0 onClick, int changed) {
        this.modifier = modifier;
        this.width = width;
        this.text = text;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) forceArg).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        String text = this.text;
        Function0 onClick = this.onClick;
        VmUtilsKt.takeoverTooltip(this.modifier, this.width, text, onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
