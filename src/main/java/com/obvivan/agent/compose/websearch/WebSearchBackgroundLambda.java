/*
 * Restart lambda shared by two composables in WebSearchBackgroundKt: variant 0 replays
 * WebSearchBackground, and any other value replays EmptyBackground. Both get the same stored box
 * scope, enabled flag, click handler and changed flags, so one class serves both call sites.
 */
package com.obvivan.agent.compose.websearch;

import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WebSearchBackgroundLambda implements Function2 {
    /**
     * The variant is chosen at construction. Only 0 is tested, so 1 or any other number selects
     * EmptyBackground.
     */
    public final int variant;
    public final BoxScopeInstance boxScope;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;

    public WebSearchBackgroundLambda(BoxScopeInstance boxScope, boolean enabled, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.boxScope = boxScope;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object forceArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) forceArg).getClass();
        switch (variant) {
            case 0:
                // Each branch ORs 1 into the stored flags and runs them through updateChangedFlags
                // before the replayed call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean enabled = this.enabled;
                Function0 onClick = this.onClick;
                WebSearchBackgroundKt.WebSearchBackground(this.boxScope, enabled, onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean enabled2 = this.enabled;
                Function0 onClick2 = this.onClick;
                WebSearchBackgroundKt.EmptyBackground(this.boxScope, enabled2, onClick2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
