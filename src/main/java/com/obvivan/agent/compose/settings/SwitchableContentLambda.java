/*
 * Re-runs one of two container composables, each taking a modifier, a composable content lambda
 * and a changed word. $kind 0 calls SettingsCard, and any other value calls OperateContainer from
 * the device dialog file. Both paths set bit 0 on the captured word before translating it, and
 * both return Unit.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.vm.VmDeviceOperateDialogKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchableContentLambda implements Function2 {
    public final int $kind;
    /**
     * Typed as Modifier.Companion, so only the bare companion object fits here, not a chained
     * modifier.
     */
    public final Modifier.Companion myModifier;
    public final ComposableLambda myContent;
    public final int myChanged;

    public SwitchableContentLambda(Modifier.Companion modifier, ComposableLambda content, int changed, int kind) {
        this.$kind = kind;
        this.myModifier = modifier;
        this.myContent = content;
        this.myChanged = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.$kind) {
            case 0:
                // Each branch casts and null-checks its own arguments, so a wrong type fails
                // inside the branch chosen by $kind.
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.myChanged | 1);
                SettingsScreenKt.SettingsCard(this.myModifier, this.myContent, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p1;
                ((Integer) p2).getClass();
                List list = VmDeviceOperateDialogKt.qualityOptions;
                // This is the same forcing and translation as in branch 0, written inline.
                VmDeviceOperateDialogKt.OperateContainer(this.myModifier, this.myContent, composer2, RecomposeScopeImplKt.updateChangedFlags(this.myChanged | 1));
                return Unit.INSTANCE;
        }
    }
}
