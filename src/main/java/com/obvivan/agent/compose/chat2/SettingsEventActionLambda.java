/*
 * Runs one of seven no-argument actions that pair a MutableState with an event handler, which is
 * stored as a KFunction and called as a Function1. Variant 0 flips a Boolean state and sends
 * ClickTaskPlanCard with the new value. Variant 1 sends ConfirmConfig with the state's current
 * AgentNetEnvUrlItems. Variants 2 through 5 and the default set a Boolean and send a fixed event,
 * some setting the state first and some after. Each branch casts the state's value, so its type
 * must match the variant.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.MutableState;

import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPlanEvent;
import com.obvivan.agent.compose.developer.viewmodel.AgentNetEnvUrlItems;
import com.obvivan.agent.compose.developer.viewmodel.DeveloperEvents;
import com.obvivan.agent.compose.inspiration.viewmodel.InspirationEvent;
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class SettingsEventActionLambda implements Function0 {
    public final int variant;
    public final MutableState state;
    public final KFunction onEvent;

    public SettingsEventActionLambda(MutableState state, KFunction onEvent, int variant) {
        this.variant = variant;
        this.state = state;
        this.onEvent = onEvent;
    }

    /**
     * Holds the same fields as the other constructor, with the first two parameters swapped so
     * callers can pass the handler first.
     */
    public SettingsEventActionLambda(KFunction onEvent, MutableState state, int variant) {
        this.variant = variant;
        this.onEvent = onEvent;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    MutableState state = this.state;
                    // The flip is written before the event is built, so the event carries the new
                    // value: true becomes false and ClickTaskPlanCard(false) is sent. A null value
                    // throws on unboxing.
                    state.setValue(!(Boolean) state.getValue());
                    ((Function1) this.onEvent).invoke(new ChatTaskPlanEvent.ClickTaskPlanCard((Boolean) state.getValue()));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ((Function1) this.onEvent)
                            .invoke(new DeveloperEvents.ConfirmConfig((AgentNetEnvUrlItems) this.state.getValue()));
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Boolean value = Boolean.TRUE;
                    this.state.setValue(value);
                    ((Function1) this.onEvent).invoke(InspirationEvent.FetchInspirations.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ((Function1) this.onEvent).invoke(SettingsEvents.DismissLogoffNoticeDialog.INSTANCE);
                    // Here the event goes out first and the state is set to true afterwards, the
                    // reverse of case 2.
                    Boolean value = Boolean.TRUE;
                    this.state.setValue(value);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Boolean value = Boolean.FALSE;
                    this.state.setValue(value);
                    ((Function1) this.onEvent).invoke(SettingsEvents.Logout.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    ((Function1) this.onEvent).invoke(new SettingsEvents.RandomEnableSet());
                    Boolean value = Boolean.FALSE;
                    this.state.setValue(value);
                    return Unit.INSTANCE;
                }
            // Every variant above 5 falls here. It sends ScreenSharingEnableSet, then clears the
            // state to false.
            default:
                {
                    ((Function1) this.onEvent).invoke(new SettingsEvents.ScreenSharingEnableSet());
                    Boolean value = Boolean.FALSE;
                    this.state.setValue(value);
                    return Unit.INSTANCE;
                }
        }
    }
}
