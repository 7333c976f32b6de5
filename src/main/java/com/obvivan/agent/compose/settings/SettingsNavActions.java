package com.obvivan.agent.compose.settings;

import com.obvivan.agent.compose.base.GlobalNavAction;
import com.obvivan.agent.compose.base.GlobalNavController;
import com.obvivan.agent.compose.developer.ui.DeveloperNavDestination;
import com.obvivan.agent.compose.settings.ui.SettingsNavDestination;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Navigation callbacks share this class. Selectors 5, 6, 10 and 11 push a destination, the default
 * returns a value, and every other selector pops the back stack.
 */
public final class SettingsNavActions implements Function0 {
    public final GlobalNavController pendingAction;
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
                // Mask 14 leaves bit 0 clear, so only the destination is explicit. The nulls fill
                // parameter slots that take their defaults.
                GlobalNavController.navigate$default(globalNavController, SettingsNavDestination.AccountLogoff.instance, null, null, 14);
                return unit;
            case 6:
                GlobalNavController.navigate$default(globalNavController, SettingsNavDestination.AccountLogoffConfirm.instance, null, null, 14);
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
                GlobalNavController.navigate$default(globalNavController, SettingsNavDestination.Profile.instance, null, null, 14);
                return unit;
            case 11:
                GlobalNavController.navigate$default(globalNavController, DeveloperNavDestination.Developer.instance, null, null, 14);
                return unit;
            // The default branch does not navigate. It returns the controller's current pending
            // action instead of Unit, so a caller using this index gets a GlobalNavAction back.
            default:
                return (GlobalNavAction) globalNavController.pendingAction.getValue();
        }
    }
}
