/*
 * Turns a GlobalNavController into no-argument callbacks for settings navigation. Indexes 0 to 4
 * and 7 to 9 pop the back stack. Indexes 5, 6 and 10 open the account logoff, logoff confirm and
 * profile destinations, and 11 opens the developer destination. Any other index returns the
 * controller's current pending action instead of Unit, so callers that use the default must treat
 * the result as a GlobalNavAction.
 */
package com.obvivan.agent.compose.settings;

import com.obvivan.agent.compose.base.GlobalNavAction;
import com.obvivan.agent.compose.base.GlobalNavController;
import com.obvivan.agent.compose.developer.ui.DeveloperNavDestination;
import com.obvivan.agent.compose.settings.ui.SettingsNavDestination;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class SettingsNavActions implements Function0 {
    /**
     * The controller is shared with the rest of the navigation code. The default branch reads its
     * pending action at each call, so it returns whatever is pending at that moment.
     */
    public final GlobalNavController pendingAction;
    /**
     * Fixed per instance: for example, 10 always navigates to Profile and 3 always pops back.
     */
    public final int tmpOtherFlags;

    public SettingsNavActions(GlobalNavController globalNavController, int i) {
        this.tmpOtherFlags = i;
        this.pendingAction = globalNavController;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        GlobalNavController globalNavController = this.pendingAction;
        // tmpOtherFlags selects which navigation action this lambda performs
        switch (this.tmpOtherFlags) {
            case 0:
                globalNavController.popBack();
                return unit;
            case 1:
                globalNavController.popBack();
                return unit;
            case 2:
                globalNavController.popBack();
                return unit;
            case 3:
                globalNavController.popBack();
                return unit;
            case 4:
                globalNavController.popBack();
                return unit;
            case 5:
                // Only the destination is given; no arguments and no nav options.
                globalNavController.navigate(SettingsNavDestination.AccountLogoff.INSTANCE, MapsKt.emptyMap(), null);
                return unit;
            case 6:
                // Same call shape as index 5, but with the confirm destination.
                globalNavController.navigate(SettingsNavDestination.AccountLogoffConfirm.INSTANCE, MapsKt.emptyMap(), null);
                return unit;
            case 7:
                globalNavController.popBack();
                return unit;
            case 8:
                globalNavController.popBack();
                return unit;
            case 9:
                globalNavController.popBack();
                return unit;
            case 10:
                globalNavController.navigate(SettingsNavDestination.Profile.INSTANCE, MapsKt.emptyMap(), null);
                return unit;
            case 11:
                // Index 11 is the only branch that navigates outside the settings destinations, to
                // the developer destination.
                globalNavController.navigate(DeveloperNavDestination.Developer.INSTANCE, MapsKt.emptyMap(), null);
                return unit;
            default:
                // The value is cast to GlobalNavAction, so anything else stored there throws
                // ClassCastException.
                return (GlobalNavAction) globalNavController.getPendingAction().getValue();
        }
    }
}
