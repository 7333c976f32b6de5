/*
 * Holds the arguments and two int masks of one VmGameModeBar call so that Compose can run it
 * again. invoke casts its first argument to Composer and passes the mode, modifier, three ints and
 * two callbacks on in stored order, followed by both masks.
 */
package com.obvivan.agent.compose.vm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.vm.type.VmGameMode;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recompose lambda that calls VmGameModeBar again with the captured arguments.
public final class VmGameModeRecomposer implements Function2 {
    public final VmGameMode mode;
    public final Modifier modifier;
    public final int start;
    public final int top;
    public final int end;
    public final Function0 onStart;
    public final Function0 onEnd;
    public final int flags;
    public final int changedFlags;

    public VmGameModeRecomposer(VmGameMode mode, Modifier modifier, int start, int top, int end, Function0 onStart, Function0 onEnd, int flags, int changedFlags) {
        this.mode = mode;
        this.modifier = modifier;
        this.start = start;
        this.top = top;
        this.end = end;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        ((Integer) i).intValue();
        // Reading the static field initializes VmDeviceWorkspaceScreenKt.
        Set retryableFailTypes = VmDeviceWorkspaceScreenKt.retryableFailTypes;
        // Only flags is rewritten: it gets bit 0 set to force the rerun and goes through
        // updateChangedFlags, while changedFlags is passed last exactly as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        Function0 onEnd = this.onEnd;
        int changedFlags = this.changedFlags;
        // Both masks follow the Composer with the adapted one first, so swapping flags and
        // changedFlags in the constructor would put the wrong mask in each slot.
        VmDeviceWorkspaceScreenKt.VmGameModeBar(mode, modifier, start, top, end, onStart, onEnd, composer, updateChangedFlags, changedFlags);
        return Unit.INSTANCE;
    }
}
