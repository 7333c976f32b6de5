/*
 * Re-invokes one of two composables that take a modifier and a composable content lambda: selector
 * 0 calls DeveloperComponent, and any other value calls settingsItemGroupWithBackground. Both
 * branches receive the same captured modifier and content, the Composer passed as the first
 * argument of invoke, and a changed mask built from the stored flags.
 */
package com.obvivan.agent.compose.developer.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.settings.SettingsProfileScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeveloperUiContentLambda implements Function2 {
    public final int selector;
    public final Modifier modifier;
    public final ComposableLambda content;
    public final int flags;

    /**
     * The fourth constructor argument is the selector and the third is the flags, the reverse of
     * the field order above.
     */
    public DeveloperUiContentLambda(Modifier modifier, ComposableLambda composableLambda, int i, int i2) {
        this.selector = i2;
        this.modifier = modifier;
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
                // Bit 0 of the stored flags is forced on before updateChangedFlags converts them
                // into the mask the callee receives, e.g. a stored 4 becomes 5.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DeveloperUtilsKt.DeveloperComponent(this.modifier, this.content, composer, iUpdateChangedFlags);
                return unit;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SettingsProfileScreenKt.settingsItemGroupWithBackground(this.modifier, this.content, composer, iUpdateChangedFlags2);
                return unit;
        }
    }
}
