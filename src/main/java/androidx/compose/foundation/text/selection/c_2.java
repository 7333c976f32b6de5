/*
 * Each instance is a Function2 over a Composer and an Integer that captures a Modifier, a
 * Function0, a flag and an int. When invoked, it calls one composable function with these values.
 * Selector 0 targets AndroidSelectionHandles_androidKt.a, selector 1 ChatVmOnboardingGuide, and 2
 * and the default both call ScrollIndicator.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chat2.ChatScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class c_2 implements kotlin.jvm.functions.Function2 {
    // Selects which lambda body invoke() runs.
    public final int a;
    public final Modifier b;
    public final Function0 d;
    public final boolean c;
    public final int e;

    /**
     * General constructor, where the caller supplies the selector last as i2.
     */
    public c_2(Modifier modifier, Function0 function0, boolean z, int i, int i2) {
        this.a = i2;
        this.b = modifier;
        this.d = function0;
        this.c = z;
        this.e = i;
    }

    /**
     * Shorter constructor that takes the flag before the Function0. It fixes the selector at 1,
     * the ChatVmOnboardingGuide branch.
     */
    public c_2(Modifier modifier, boolean z, Function0 function0, int i) {
        this.a = 1;
        this.b = modifier;
        this.c = z;
        this.d = function0;
        this.e = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Modifier modifier = this.b;
        boolean z = this.c;
        Function0 function0 = this.d;
        int i = this.e;
        switch (this.a) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Branch 0 rereads the fields directly and also passes the incoming Integer
                // through, unlike the other branches, which ignore it.
                boolean z2 = this.c;
                int i2 = this.e;
                return AndroidSelectionHandles_androidKt.a(this.b, this.d, z2, i2, composer, intValue);
            case 1:
                Composer composer1 = (Composer) obj;
                ((Integer) obj2).intValue();
                androidx.compose.runtime.MutableState mutableState = ChatScreenKt.bottomPaddingState;
                // i | 1 sets the lowest bit of the captured flags, so a captured 6 becomes 7,
                // before updateChangedFlags adjusts the value for the callee.
                ChatScreenKt.ChatVmOnboardingGuide(modifier, function0, z, composer1, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
            case 2:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                androidx.compose.runtime.MutableState mutableState2 = ChatScreenKt.bottomPaddingState;
                ChatScreenKt.ScrollIndicator(modifier, function0, z, composer2, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
            // This makes the same call as case 2, so every selector other than 0 and 1 ends up
            // calling ScrollIndicator.
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                androidx.compose.runtime.MutableState mutableState3 = ChatScreenKt.bottomPaddingState;
                ChatScreenKt.ScrollIndicator(modifier, function0, z, composer3, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unit;
        }
    }
}
