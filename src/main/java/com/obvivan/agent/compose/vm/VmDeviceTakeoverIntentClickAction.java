/*
 * Runs a dialog button action. invoke first sets one visibility state of the intent to false, then
 * sends one singleton event to the callback, cast to Function1. Selector 0 closes the upgrade
 * dialog and sends RequestUpgradeVmEvent; any other value closes the custom operate dialog and
 * sends ExtendDurationClickEvent.
 */
package com.obvivan.agent.compose.vm;

import com.obvivan.agent.compose.vm.viewmodel.ExtendDurationClickEvent;
import com.obvivan.agent.compose.vm.viewmodel.RequestUpgradeVmEvent;
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

// Hides a dialog of the intent, then passes the matching event to the callback.
public final class VmDeviceTakeoverIntentClickAction implements Function0 {
    public final int selector;
    public final VmDeviceTakeoverIntent intent;
    public final KFunction callback;

    public VmDeviceTakeoverIntentClickAction(VmDeviceTakeoverIntent intent, KFunction callback, int selector) {
        this.selector = selector;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                // Closing comes first so the dialog is already hidden when the callback handles
                // the event; if the callback throws, the dialog stays closed.
                intent.getShowUpgradeVmDialog().setValue(false);
                ((Function1) callback).invoke(RequestUpgradeVmEvent.INSTANCE);
                return Unit.INSTANCE;

            default:
                intent.getVmCustomOperateDialogVisible().setValue(false);
                ((Function1) callback).invoke(ExtendDurationClickEvent.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
