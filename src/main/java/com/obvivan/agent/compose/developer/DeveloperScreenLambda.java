/*
 * Captures a DeveloperViewModel, a content slot and change flags so Compose can restart one of two
 * developer composables: the screen for variant 0, or the page for any other variant. Each call
 * receives the same view model and content, along with a composer supplied by the runtime.
 */
package com.obvivan.agent.compose.developer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeveloperScreenLambda implements Function2 {
    public final int variant;
    /**
     * Content lambda forwarded unchanged to the chosen composable; this class never calls it.
     */
    public final Function2 $content;
    public final int $changed;
    public final DeveloperViewModel viewModel;

    public DeveloperScreenLambda(DeveloperViewModel developerViewModel, Function2 function2, int i, int i2) {
        this.variant = i2;
        this.viewModel = developerViewModel;
        this.$content = function2;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // The composer arrives as the first argument. The second, an Integer, is dereferenced but
        // ignored, because the flags come from the stored $changed.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // Bit 0 is set on the saved flags before updateChangedFlags, identically in both
                // branches, so the restarted call gets adjusted flags rather than the original
                // ones.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                DeveloperScreenKt.developerScreen(this.viewModel, this.$content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                DeveloperScreenKt.developerPage(this.viewModel, this.$content, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
