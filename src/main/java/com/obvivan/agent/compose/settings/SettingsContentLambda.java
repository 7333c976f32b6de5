/*
 * Both constructors fill the same four fields. The four-argument constructor takes the branch
 * index as its last argument, and the three-argument constructor always sets it to 2, which sends
 * every call to the default overlay path. On each call the Composer is cast, the Integer is
 * ignored, and tmpFlags is ORed with 1 before updateChangedFlags.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs a logoff confirm button or the more-information overlay with the view model and
 * callback. These composables take their own arguments first, then the composer and the changed
 * flags.
 */
public final class SettingsContentLambda implements Function2 {
    public final Function0 callback;
    public final SettingsViewModel otherFlags;
    public final int tmpFlags;
    /**
     * 0 selects the account logoff confirm button, 1 selects the profile logoff confirm button,
     * and any other value selects the overlay.
     */
    public final int voice;

    public SettingsContentLambda(SettingsViewModel settingsViewModel, Function0 function0, int i, int i2) {
        this.voice = i2;
        this.otherFlags = settingsViewModel;
        this.callback = function0;
        this.tmpFlags = i;
    }

    /**
     * Takes the callback before the view model, the same order the overlay composable uses. The
     * branch index is fixed, so callers cannot choose a button branch through this constructor.
     */
    public SettingsContentLambda(Function0 function0, SettingsViewModel settingsViewModel, int i) {
        this.voice = 2;
        this.callback = function0;
        this.otherFlags = settingsViewModel;
        this.tmpFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        // voice selects which composable this lambda recomposes
        switch (this.voice) {
            case 0:
                unit = Unit.INSTANCE;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The two button branches pass the view model first and then the callback.
                SettingsAccountScreenKt.LogoffConfirmButton(this.otherFlags, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return unit;
            case 1:
                unit = Unit.INSTANCE;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                SettingsProfileScreenKt.ProfileLogoffConfirmButton(this.otherFlags, this.callback, composer2, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return unit;
            // The overlay branch reverses the argument order and passes the callback first. Keep
            // this in mind when moving arguments between branches.
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                SettingsScreenKt.MoreInformationDialogOverlay(this.callback, this.otherFlags, composer3, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
