/*
 * Holds the arguments and changed flags of one VmWorkspaceActionButton call so that Compose can
 * run it again. invoke casts its first argument to Composer, rebuilds the mask and passes the
 * modifier, boolean, level, value, title, two longs and click callback in stored order.
 */
package com.obvivan.agent.compose.vm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recompose lambda that calls VmWorkspaceActionButton again with the captured arguments.
public final class VmDeviceWorkspaceRecomposer implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final int level;
    public final long value;
    public final String title;
    /**
     * primary and secondary are longs, like value, and go through unchanged; the constructor takes
     * them in the same order that the call passes them.
     */
    public final long primary;
    public final long secondary;
    public final Function0 onClick;
    public final int flags;

    public VmDeviceWorkspaceRecomposer(Modifier modifier, boolean enabled, int level, long value, String title, long primary, long secondary, Function0 onClick, int flags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.level = level;
        this.value = value;
        this.title = title;
        this.primary = primary;
        this.secondary = secondary;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        ((Integer) i).intValue();
        // Reading the static field initializes VmDeviceWorkspaceScreenKt.
        Set retryableFailTypes = VmDeviceWorkspaceScreenKt.retryableFailTypes;
        // Bit 0 forces the rerun; updateChangedFlags adapts the remaining bits of the saved mask.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        long secondary = this.secondary;
        Function0 onClick = this.onClick;
        VmDeviceWorkspaceScreenKt.VmWorkspaceActionButton(modifier, enabled, level, value, title, primary, secondary, onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
