/*
 * Handles the execute and supplement buttons of the clarify and interact cards. On invoke it reads
 * the card's current UI state from the captured ChatIntent and takes its snapshot. If a snapshot
 * exists, it wraps it in a click event for onClickCardExec. Kind 0 serves the clarify card; 1 and
 * any other value serve the interact card's execute and supplement buttons respectively.
 */
package com.obvivan.agent.compose.chat2;

import com.obvivan.agent.compose.chat2.ui.uistate.ChatClarifyCardUiState;
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractCardUiState;
import com.obvivan.agent.compose.chat2.ui.uistate.ClarifySnapshot;
import com.obvivan.agent.compose.chat2.ui.uistate.InteractSnapshot;
import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyEvent;
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractEvent;
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CardExecuteClickAction implements Function0 {
    // Selects which card button this action handles.
    public final int kind;
    /**
     * Its state holders are read on every invoke, so the event carries the card content at click
     * time, not at construction.
     */
    public final ChatIntent chatIntent;
    public final Function1 onClickCardExec;

    public CardExecuteClickAction(ChatIntent chatIntent, Function1 onClickCardExec, int kind) {
        this.kind = kind;
        this.chatIntent = chatIntent;
        this.onClickCardExec = onClickCardExec;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Function1 onClickCardExec = this.onClickCardExec;
        ChatIntent chatIntent = this.chatIntent;
        switch (i) {
            case 0:
                // getValue is cast to the clarify card state type; a null snapshot means the card
                // has nothing to send, and the click does nothing.
                ClarifySnapshot clarifySnapshot = ((ChatClarifyCardUiState) chatIntent.getClarifyCardState().getValue()).getSnapshot();
                if (clarifySnapshot != null) {
                    onClickCardExec.invoke(new CardClarifyEvent.ClickClarifyCardExecBtn(clarifySnapshot));
                }
                return Unit.INSTANCE;
            case 1:
                InteractSnapshot interactCardSnapshot = ((ChatInteractCardUiState) chatIntent.getInteractCardState().getValue()).getSnapshot();
                if (interactCardSnapshot != null) {
                    onClickCardExec.invoke(new CardInteractEvent.ClickInteractCardExecBtn(interactCardSnapshot));
                }
                return Unit.INSTANCE;
            default:
                // This is the same lookup as kind 1, but the snapshot goes into a supplement event
                // instead of an execute event.
                InteractSnapshot interactCardSnapshot2 = ((ChatInteractCardUiState) chatIntent.getInteractCardState().getValue()).getSnapshot();
                if (interactCardSnapshot2 != null) {
                    onClickCardExec.invoke(new CardInteractEvent.ClickInteractCardSupplementBtn(interactCardSnapshot2));
                }
                return Unit.INSTANCE;
        }
    }
}
