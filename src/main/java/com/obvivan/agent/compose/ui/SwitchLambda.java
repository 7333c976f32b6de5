/*
 * Captures every argument of a CustomSwitch call, including its size, padding and colors, and
 * replays that call with the Composer it is given. The changed word gets bit 0 and is translated,
 * and the result is always Unit.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchLambda implements Function2 {
    public final boolean checked;
    public final Function1 onCheckedChange;
    /**
     * Typed as Modifier.Companion, so only the bare companion object can be captured, not a
     * chained modifier.
     */
    public final Modifier.Companion modifier;
    public final boolean enabled;
    /**
     * width, height and padding are three floats in a row, and the three colors below are three
     * longs, so their order must match CustomSwitch's parameters by hand.
     */
    public final float width;
    public final float height;
    public final float padding;
    public final long checkedTrackColor;
    public final long uncheckedColor;
    public final long uncheckedTrackColor;
    public final int $changed;

    public SwitchLambda(boolean checked, Function1 onCheckedChange, Modifier.Companion modifier, boolean enabled, float width, float height, float padding, long checkedTrackColor, long uncheckedColor, long uncheckedTrackColor, int changed) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.checkedTrackColor = checkedTrackColor;
        this.uncheckedColor = uncheckedColor;
        this.uncheckedTrackColor = uncheckedTrackColor;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // A non-Composer first argument throws ClassCastException, and a null second argument
        // throws NullPointerException.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // $changed | 1 forces CustomSwitch to run on every replay.
        SwitchUtilsKt.CustomSwitch(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.width, this.height, this.padding, this.checkedTrackColor, this.uncheckedColor, this.uncheckedTrackColor, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
