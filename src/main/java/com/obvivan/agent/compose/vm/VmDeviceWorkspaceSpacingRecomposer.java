/*
 * Holds the Modifier.Companion, four ints and changed flags of one vmWorkspaceBootingView call so
 * that Compose can run it again. invoke casts its first argument to Composer, rebuilds the mask
 * and passes the values on in stored order.
 */
package com.obvivan.agent.compose.vm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recompose lambda that calls vmWorkspaceBootingView again with the captured arguments.
public final class VmDeviceWorkspaceSpacingRecomposer implements Function2 {
    /**
     * Typed as Modifier.Companion rather than Modifier, so only the empty companion modifier can
     * be stored here, not a chained one.
     */
    public final Modifier.Companion modifierFactory;
    public final int start;
    public final int top;
    public final int end;
    public final int bottom;
    public final int flags;

    public VmDeviceWorkspaceSpacingRecomposer(Modifier.Companion modifierFactory, int start, int top, int end, int bottom, int flags) {
        this.modifierFactory = modifierFactory;
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        ((Integer) i).intValue();
        // Reading the static field initializes VmDeviceWorkspaceScreenKt.
        Set retryableFailTypes = VmDeviceWorkspaceScreenKt.retryableFailTypes;
        // Bit 0 forces the rerun, and updateChangedFlags then adapts the mask.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        int end = this.end;
        int bottom = this.bottom;
        VmDeviceWorkspaceScreenKt.vmWorkspaceBootingView(modifierFactory, start, top, end, bottom, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
