/*
 * Calls one of two scaffold composables again with the back callback, navigation callback and
 * content it was built with, plus recomputed change flags, so Compose can restart that scaffold on
 * recomposition. Variant 0 selects the developer scaffold, and any other value selects the
 * markdown scaffold.
 */
package com.obvivan.agent.compose.developer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DeveloperContentLambda implements Function2 {
    /**
     * Composable content slot taking a composer and flags; it is forwarded as is and never invoked
     * here.
     */
    public final Function2 $content;
    public final int variant;
    public final int $changed;
    public final Function0 onBack;
    public final Function0 onNavigate;

    public DeveloperContentLambda(Function0 function0, Function0 function02, Function2 function2, int i, int i2) {
        this.variant = i2;
        this.onBack = function0;
        this.onNavigate = function02;
        this.$content = function2;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // Both branches derive their flags the same way, from $changed with bit 0 set, so
                // only the target function differs between variants.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                Function0 function0 = this.onNavigate;
                Function2 function2 = this.$content;
                DeveloperScreenKt.developerScaffold(this.onBack, function0, function2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                Function0 function02 = this.onNavigate;
                Function2 function22 = this.$content;
                MarkdownScreenKt.markdownScaffold(this.onBack, function02, function22, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
