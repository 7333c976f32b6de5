/*
 * Restarts one of two modifier-only composables with a captured Modifier.Companion. Variant 0
 * calls CommonAssistantThinkingRender with an extra trailing 0 argument, which under Compose's
 * calling convention marks no parameters as defaulted. Any other value calls
 * vmWorkspaceCustomExpirePrompt. Both get the captured flags with bit 0 set, and the incoming
 * change argument is only null-checked.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreenKt;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierContent implements Function2 {
    public final int variant;
    /**
     * Typed as Modifier.Companion, so only the empty modifier object can be captured, not a
     * chained one.
     */
    public final Modifier.Companion modifier;
    public final int flags;

    public ModifierContent(Modifier.Companion modifier, int flags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Modifier.Companion modifier = this.modifier;
        int flags = this.flags;
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0:
                AssistantMessageRenderKt.CommonAssistantThinkingRender(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), 0);
                return unit;
            default:
                {
                    Set workspaceSet = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                    VmDeviceWorkspaceScreenKt.vmWorkspaceCustomExpirePrompt(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return unit;
                }
        }
    }
}
