/*
 * Re-runs one of two title-bar composables with a click callback and a composable content lambda:
 * selector 0 calls InspirationCenterTitleBar with the content treated as a two-argument function,
 * and any other selector calls LoginTitleBar with it treated as a three-argument function.
 */
package com.obvivan.agent.compose.inspiration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import com.obvivan.agent.compose.login.ui.LoginUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InspirationContentLambda implements Function2 {
    public final int selector;
    public final Function0 onClick;
    public final ComposableLambda content;
    public final int flags;

    /**
     * The content lambda must implement the function type that the selector's branch casts it to,
     * or invoke throws ClassCastException.
     */
    public InspirationContentLambda(Function0 function0, ComposableLambda composableLambda, int i, int i2) {
        this.selector = i2;
        this.onClick = function0;
        this.content = composableLambda;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int i = this.selector;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                InspirationCenterKt.InspirationCenterTitleBar(this.onClick, (Function2) this.content, composer, iUpdateChangedFlags);
                return unit;
            default:
                // The changed mask is derived the same way as in the first branch, with bit 0 of
                // the stored flags set before conversion.
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                LoginUtilsKt.LoginTitleBar(this.onClick, (kotlin.jvm.functions.Function3) this.content, composer, iUpdateChangedFlags2);
                return unit;
        }
    }
}
