/*
 * Small callbacks that act on settings UI state held in a SettingsIntent. Some write false or true
 * to the switch-http or edit-dialog state; others check whether the phone tail input has the
 * required length. Write branches return Unit and check branches return a Boolean, so the caller
 * has to know which kind it is holding.
 */
package com.obvivan.agent.compose.settings;

import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsIntentAction implements Function0 {
    public final SettingsIntent intent;
    /**
     * 0 and 1 turn the switch-http state off, 2 and 3 check the tail length, 4 hides the edit
     * dialog, and any other value shows it.
     */
    public final int viewModel;

    public SettingsIntentAction(SettingsIntent settingsIntent, int i) {
        this.viewModel = i;
        this.intent = settingsIntent;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        // viewModel selects which lambda body sharing this class runs
        switch (this.viewModel) {
            case 0:
                unit = Unit.INSTANCE;
                this.intent.getSwitchHttpState().setValue(false);
                return unit;
            case 1:
                unit = Unit.INSTANCE;
                this.intent.getSwitchHttpState().setValue(false);
                return unit;
            case 2:
                // True only for exactly four characters: "1234" gives true, while "123" and
                // "12345" give false. A null value throws NullPointerException when length is
                // called on it.
                return Boolean.valueOf(((String) this.intent.getPhoneNumberTailInput().getValue()).length() == 4);
            case 3:
                return Boolean.valueOf(((String) this.intent.getPhoneNumberTailInput().getValue()).length() == 4);
            case 4:
                unit = Unit.INSTANCE;
                this.intent.getShowEditDialog().setValue(false);
                return unit;
            default:
                unit = Unit.INSTANCE;
                this.intent.getShowEditDialog().setValue(true);
                return unit;
        }
    }
}
