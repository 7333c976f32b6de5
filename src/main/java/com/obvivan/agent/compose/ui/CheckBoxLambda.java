/*
 * Replays an AgentMultipleCheckBox call with its captured checked state, modifier, change
 * callback, circle flag and enabled flag. It passes along the Composer it receives and returns
 * Unit.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CheckBoxLambda implements Function2 {
    public final boolean checked;
    public final Modifier modifier;
    /**
     * Handed to the check box as is. This class never calls it.
     */
    public final Function1 onCheckedChange;
    public final boolean circle;
    public final boolean enabled;
    /**
     * Never modified, so every replay starts from the same captured bits before bit 0 is added.
     */
    public final int $changed;

    public CheckBoxLambda(boolean checked, Modifier modifier, Function1 onCheckedChange, boolean circle, boolean enabled, int changed) {
        this.checked = checked;
        this.modifier = modifier;
        this.onCheckedChange = onCheckedChange;
        this.circle = circle;
        this.enabled = enabled;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // A non-Composer first argument throws ClassCastException. The Integer is checked only for
        // null.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 forces the body to run. checked, circle and enabled are separate booleans, and
        // only the call site keeps their order straight.
        CheckBoxUtilsKt.AgentMultipleCheckBox(this.checked, this.modifier, this.onCheckedChange, this.circle, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
