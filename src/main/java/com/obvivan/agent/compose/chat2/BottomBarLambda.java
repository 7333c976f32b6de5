/*
 * Wraps a call to ChatScreenBottomBarKt.iconButton as a two-argument function that takes a
 * Composer and an Integer, using the size, weight, content callback and flags given at
 * construction. The Integer is unboxed and then ignored. iconButton receives the stored flags with
 * bit 0 set, passed through updateChangedFlags.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BottomBarLambda
implements Function2 {
    public final int size;
    public final float weight;
    public final Function0 content;
    public final int flags;

    public BottomBarLambda(int size, float weight, Function0 function0, int flags) {
        this.size = size;
        this.weight = weight;
        this.content = function0;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
        ChatScreenBottomBarKt.iconButton(this.size, this.weight, this.content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
