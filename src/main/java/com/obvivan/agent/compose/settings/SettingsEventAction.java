/*
 * Builds a no-argument action that pairs a settings event with going back on the shared navigation
 * controller. Indexes 0 and 1 send PhoneTailSet with an empty string and then pop back. The
 * default branch, which the two-argument constructor always selects, pops back first and then
 * sends ResetProfileCache.
 */
package com.obvivan.agent.compose.settings;

import com.obvivan.agent.compose.base.GlobalNavController;
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class SettingsEventAction implements Function0<Unit> {
    public final GlobalNavController model;
    public final KFunction tmpOtherFlags;
    public final int voice;

    public SettingsEventAction(KFunction kFunction, GlobalNavController globalNavController, int i) {
        this.voice = i;
        this.tmpOtherFlags = kFunction;
        this.model = globalNavController;
    }

    /**
     * Fixes voice at 2, which reaches the default branch.
     */
    public SettingsEventAction(GlobalNavController globalNavController, KFunction kFunction) {
        this.voice = 2;
        this.model = globalNavController;
        this.tmpOtherFlags = kFunction;
    }

    @Override
    public final Unit invoke() {
        // voice selects which event is sent together with navigating back
        switch (this.voice) {
            // Here the event is sent before popBack, while the default branch pops back first.
            // Changing either order changes which state the handler sees.
            case 0:
                ((Function1) this.tmpOtherFlags).invoke(new SettingsEvents.PhoneTailSet(""));
                this.model.popBack();
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.tmpOtherFlags).invoke(new SettingsEvents.PhoneTailSet(""));
                this.model.popBack();
                return Unit.INSTANCE;
            default:
                this.model.popBack();
                ((Function1) this.tmpOtherFlags).invoke(SettingsEvents.ResetProfileCache.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
