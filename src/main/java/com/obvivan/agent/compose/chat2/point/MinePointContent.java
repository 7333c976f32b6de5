/*
 * Replays the totalPoint composable with the Composer passed to invoke, using the captured label,
 * selected flag, Modifier, two long values and changed mask. There is no kind switch, so every
 * invoke makes the same single call.
 */
package com.obvivan.agent.compose.chat2.point;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MinePointContent implements Function2 {
    public final String text;
    public final boolean selected;
    public final Modifier modifier;
    public final long valueFrom;
    public final long valueTo;
    public final int flags;

    public MinePointContent(String text, boolean selected, Modifier modifier, long valueFrom, long valueTo, int flags) {
        this.text = text;
        this.selected = selected;
        this.modifier = modifier;
        this.valueFrom = valueFrom;
        this.valueTo = valueTo;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // Worked example: a stored mask of 0 goes into updateChangedFlags as 0 | 1 = 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        long from = valueFrom;
        long to = valueTo;
        // valueFrom and valueTo are passed in that order, between the Modifier and the Composer.
        MinePointScreenKt.totalPoint(text, selected, modifier, from, to, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
