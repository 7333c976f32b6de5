/*
 * Packages the arguments of one of two composable calls so Compose can run that call again when
 * its recompose scope is invalidated. The stored modifier, four callbacks and change flags are
 * forwarded in the same order to either the file chooser dialog or the title bar, chosen by the
 * variant.
 */
package com.obvivan.agent.compose.deepresearch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DeepResearchScreenLambda implements Function2 {
    public final int $changed;
    public final Function0 $onResetBack;
    public final Function0 $onSettingBack;
    public final Function0 $onAction;
    public final Function0 $onOtherAction;
    public final int variant;
    public final Modifier.Companion modifier;

    public DeepResearchScreenLambda(Modifier.Companion companion, Function0 function0, Function0 function02, Function0 function03, Function0 function04, int i, int i2) {
        this.variant = i2;
        this.modifier = companion;
        this.$onResetBack = function0;
        this.$onSettingBack = function02;
        this.$onAction = function03;
        this.$onOtherAction = function04;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Compose calls this with the composer and an Integer. The Integer is cast and
                // dereferenced but its value is not used, so a null there throws
                // NullPointerException.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The saved $changed is combined with 1 and passed through updateChangedFlags
                // before the composable is called again. This way the restarted call receives
                // flags adjusted for recomposition rather than the caller's original ones.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                Function0 function0 = this.$onAction;
                Function0 function02 = this.$onOtherAction;
                DeepResearchFileChooserScreenKt.DeepResearchFileChooserDialog(this.modifier, this.$onResetBack, this.$onSettingBack, function0, function02, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Any variant other than 0 renders the title bar with the same stored arguments, in
            // the same order.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                Function0 function03 = this.$onAction;
                Function0 function04 = this.$onOtherAction;
                DeepResearchMainScreenKt.DeepResearchTitleBar(this.modifier, this.$onResetBack, this.$onSettingBack, function03, function04, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
