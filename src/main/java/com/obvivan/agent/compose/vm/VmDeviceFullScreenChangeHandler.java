/*
 * Handles a full-screen toggle. invoke unboxes the Boolean argument, closes one operate dialog by
 * setting its visibility state to false, and then sends a FullScreenConfigChanged carrying that
 * Boolean to the callback. Selector 0 closes the default operate dialog; any other value closes
 * the custom one.
 */
package com.obvivan.agent.compose.vm;

import com.obvivan.agent.compose.vm.viewmodel.FullScreenConfigChanged;
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

// Hides an operate dialog of the intent, then passes a FullScreenConfigChanged event to the callback.
public final class VmDeviceFullScreenChangeHandler implements Function1 {
    public final int selector;
    public final VmDeviceTakeoverIntent intent;
    public final KFunction callback;

    public VmDeviceFullScreenChangeHandler(VmDeviceTakeoverIntent intent, KFunction callback, int selector) {
        this.selector = selector;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0: {
                // Unboxing a null argument throws NullPointerException before any state changes.
                boolean it = (Boolean) obj;
                // The dialog is hidden before the event is sent, so the callback runs while it is
                // already closed.
                intent.getVmDefaultOperateDialogVisible().setValue(false);
                ((Function1) callback).invoke(new FullScreenConfigChanged(it));
                return Unit.INSTANCE;
            }

            default: {
                boolean it = (Boolean) obj;
                this.intent.getVmCustomOperateDialogVisible().setValue(false);
                ((Function1) callback).invoke(new FullScreenConfigChanged(it));
                return Unit.INSTANCE;
            }

        }
    }
}
