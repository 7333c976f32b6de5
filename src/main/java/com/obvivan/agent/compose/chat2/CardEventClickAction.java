/*
 * Turns a button click into one chat event. invoke picks a singleton event from kind, sends it to
 * the captured onEvent callback and returns Unit. The instance holds no state beyond its two
 * fields, so each invoke on the same object sends the same event.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.MutableState;

import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyEvent;
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveEvent;
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverEvent;
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents;
import com.obvivan.agent.compose.settings.viewmodel.SettingsEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CardEventClickAction implements Function0 {
    // Selects which event this action dispatches.
    public final int kind;
    /**
     * Receives exactly one event object per invoke; the events are shared INSTANCE singletons, so
     * they carry no data about the click.
     */
    public final Function1 onEvent;

    public CardEventClickAction(Function1 onEvent, int kind) {
        this.kind = kind;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 function1 = this.onEvent;
        // Mapping: 0 is the clarify-card supplement, 1 is the takeover-card takeover, 2 is the
        // sensitive-card skip, 3 is the sensitive-card determine, 4 turns off workspace auto flip
        // and 5 resets the workspace flip. Any other value, such as 6 or -1, sends
        // SettingsEvents.Logoff.
        switch (this.kind) {
            case 0:
                function1.invoke(CardClarifyEvent.ClickClarifyCardSupplementBtn.INSTANCE);
                return unit;
            case 1:
                function1.invoke(CardTakeoverEvent.ClickTakeoverCardTakeoverBtn.INSTANCE);
                return unit;
            case 2:
                function1.invoke(CardSensitiveEvent.ClickSensitiveCardSkipBtn.INSTANCE);
                return unit;
            case 3:
                function1.invoke(CardSensitiveEvent.ClickSensitiveCardDetermineBtn.INSTANCE);
                return unit;
            case 4:
                MutableState mutableState = ChatScreenKtKt.getBottomPaddingState();
                function1.invoke(ChatEvents.TurnOffWorkspaceAutoFlip.INSTANCE);
                return unit;
            case 5:
                MutableState mutableState2 = ChatScreenKtKt.getBottomPaddingState();
                function1.invoke(ChatEvents.ResetWorkspaceFlip.INSTANCE);
                return unit;
            default:
                function1.invoke(SettingsEvents.Logoff.INSTANCE);
                return unit;
        }
    }
}
