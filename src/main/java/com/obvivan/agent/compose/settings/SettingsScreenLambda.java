/*
 * Recomposes settings screens and dialogs that take only a SettingsViewModel: about-us, the phone
 * tail inputs, logoff, logoff confirm, account, profile, and the opt-plan switch agreement dialog.
 * otherFlags picks the composable, and tmpFlags, with bit 0 set, becomes its changed flags after
 * updateChangedFlags. Every branch has the same call shape and returns Unit.
 */
package com.obvivan.agent.compose.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel;
import com.obvivan.agent.dialog.AgreementDialogScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenLambda implements Function2 {
    /**
     * Indexes 0 to 6 each map to one composable; any other value, such as 7 or -1, falls to the
     * agreement dialog.
     */
    public final int otherFlags;
    public final int tmpFlags;
    public final SettingsViewModel tmpOtherFlags;

    /**
     * The last constructor argument is the branch index and the middle one is the flags, which is
     * the reverse of the field order.
     */
    public SettingsScreenLambda(SettingsViewModel settingsViewModel, int i, int i2) {
        this.otherFlags = i2;
        this.tmpOtherFlags = settingsViewModel;
        this.tmpFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // otherFlags selects which screen composable this lambda recomposes
        int i = this.otherFlags;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                SettingsAboutUsScreenKt.SettingsAboutUsScreen(this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
            case 1:
                // Index 1 is the account phone tail input and index 5 is the profile version; both
                // receive the same view model.
                SettingsAccountScreenKt.PhoneTailInput(this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
            case 2:
                SettingsAccountScreenKt.SettingsAccountLogoff(this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
            case 3:
                SettingsAccountScreenKt.SettingsAccountLogoffConfirm(this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
            case 4:
                SettingsAccountScreenKt.SettingsAccount(this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
            case 5:
                SettingsProfileScreenKt.ProfilePhoneTailInput(this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
            case 6:
                SettingsProfileScreenKt.settingsProfile(this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
            default:
                // This is the only branch that calls a composable outside the settings package.
                AgreementDialogScreenKt.optPlanSwitchDialogScreen(this.tmpOtherFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.tmpFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
