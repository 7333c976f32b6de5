/*
 * Holds the modifier, three ints, two callbacks and the changed flags of one vmWorkspaceModeSheet
 * call so that Compose can run it again. invoke casts its first argument to Composer, rebuilds the
 * mask and passes every value on in its stored order.
 */
package com.obvivan.agent.compose.vm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recompose lambda that calls vmWorkspaceModeSheet again with the captured arguments.
public final class VmDeviceWorkspaceButtonRecomposer implements Function2 {
    public final Modifier modifier;
    public final int start;
    public final int top;
    public final int end;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final int flags;

    /**
     * The three ints are stored and passed back in the same order, so swapping start, top and end
     * here would quietly shift their values inside the composable.
     */
    public VmDeviceWorkspaceButtonRecomposer(Modifier modifier, int start, int top, int end, Function0 onPrimary, Function0 onSecondary, int flags) {
        this.modifier = modifier;
        this.start = start;
        this.top = top;
        this.end = end;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        ((Integer) i).intValue();
        // Reading the static field initializes VmDeviceWorkspaceScreenKt.
        Set retryableFailTypes = VmDeviceWorkspaceScreenKt.retryableFailTypes;
        // Bit 0 marks the rerun as forced before updateChangedFlags adapts the rest of the mask.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        Function0 onPrimary = this.onPrimary;
        Function0 onSecondary = this.onSecondary;
        VmDeviceWorkspaceScreenKt.vmWorkspaceModeSheet(modifier, start, top, end, onPrimary, onSecondary, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
