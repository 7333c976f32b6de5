/*
 * Applies one fixed change to the intent's visibility states, chosen by selector, and returns
 * Unit. Selector 0 hides the default operate dialog and shows the upgrade dialog; selectors 1 to 4
 * each hide one state; any other value hides the takeover tip popup.
 */
package com.obvivan.agent.compose.vm;

import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Updates the visibility states of the intent, chosen by selector.
public final class VmDeviceTakeoverIntentResetAction implements Function0 {
    public final int selector;
    public final VmDeviceTakeoverIntent intent;

    public VmDeviceTakeoverIntentResetAction(VmDeviceTakeoverIntent intent, int selector) {
        this.selector = selector;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                VmDeviceTakeoverIntent intent = this.intent;
                // Example: selector 0 turns the default operate dialog off and only then turns the
                // upgrade dialog on, so this path swaps one dialog for the other.
                intent.getVmDefaultOperateDialogVisible().setValue(false);
                intent.getShowUpgradeVmDialog().setValue(true);
                return Unit.INSTANCE;

            case 1:
                this.intent.getVmDefaultOperateDialogVisible().setValue(false);
                return Unit.INSTANCE;

            case 2:
                this.intent.getVmCustomOperateDialogVisible().setValue(false);
                return Unit.INSTANCE;

            // Selectors 3 and 4 make the same change and both hide the upgrade dialog.
            case 3:
                this.intent.getShowUpgradeVmDialog().setValue(false);
                return Unit.INSTANCE;

            case 4:
                this.intent.getShowUpgradeVmDialog().setValue(false);
                return Unit.INSTANCE;

            default:
                this.intent.getTakeoverTipPopupVisible().setValue(false);
                return Unit.INSTANCE;

        }
    }
}
