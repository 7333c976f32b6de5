/*
 * Restarts ChatTaskCardVmSnapshot with a captured int value and a mask of the captured flags with
 * bit 0 set. The caller's change mask is unboxed and ignored.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskCardScreenContent implements Function2 {
    /**
     * Passed unchanged as the snapshot's first argument.
     */
    public final int value;
    public final int flags;

    public TaskCardScreenContent(int value, int flags) {
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ChatTaskCardScreenKt.ChatTaskCardVmSnapshot(value, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
