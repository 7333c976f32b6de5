/*
 * Recomposes one of two confirm dialogs that each take two callbacks. Index 0 gives the profile
 * LogoutConfirmDialog, and any other value gives the device-takeover DialogOptionConfirm. Both
 * receive callback and then otherFlags in that order, with tmpFlags ORed with 1 as the changed
 * flags.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.vm.VmDeviceTakeoverScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsProfileVmLambda implements Function2 {
    public final Function0 callback;
    /**
     * Holds the second callback passed to the dialog, not an int.
     */
    public final Function0 otherFlags;
    public final int tmpFlags;
    public final int voice;

    /**
     * The last argument is the branch index and the third is the changed flags.
     */
    public SettingsProfileVmLambda(Function0 function0, Function0 function02, int i, int i2) {
        this.voice = i2;
        this.callback = function0;
        this.otherFlags = function02;
        this.tmpFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // voice selects which dialog composable this lambda recomposes
        int i = this.voice;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Both branches return Unit.INSTANCE.
                Unit unit = Unit.INSTANCE;
                SettingsProfileScreenKt.LogoutConfirmDialog(this.callback, this.otherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return unit;
            default:
                VmDeviceTakeoverScreenKt.DialogOptionConfirm(this.callback, this.otherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
