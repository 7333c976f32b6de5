/*
 * Turns a captured selector into one dialog or voice-input action on a ChatIntent and reports it
 * through the captured function, which is cast to Function1 on each call. Selectors 4 and 7, and
 * any value outside 0–8, close the expire-VM dialog and request a downgrade. Selectors 5, 6 and 8
 * close the extend-duration dialog and request an extension. Selectors 1–3 move voice input to
 * canceled, canceling or recovered, and 0 starts a chat-history refresh. Where a case writes UI
 * state on the ChatIntent, it does so before it dispatches the event.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.MutableState;

import com.obvivan.agent.compose.chat2.ui.VoiceInputState;
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents;
import com.obvivan.agent.compose.chat2.viewmodel.ChatHistoryEvent;
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent;
import com.obvivan.agent.compose.chat2.viewmodel.ChatVoiceInputEvents;
import com.obvivan.agent.compose.ui.PullState;
import com.obvivan.agent.compose.vm.viewmodel.RequestDowngradeVmEvent;
import com.obvivan.agent.compose.vm.viewmodel.RequestExtendDurationEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

public final class ChatIntentAction2
implements Function0 {
    public final int selector;
    public final ChatIntent intent;
    /**
     * Invoked as a Function1 with one event object. A value of any other function type fails with
     * ClassCastException at the cast in each branch.
     */
    public final KFunction function;

    public ChatIntentAction2(ChatIntent chatIntent, KFunction kFunction, int selector) {
        this.selector = selector;
        this.intent = chatIntent;
        this.function = kFunction;
    }

    @Override
    public final Object invoke() {
        ChatEvents.RequestDowngradeVmEvent requestDowngradeVmEvent2 = ChatEvents.RequestDowngradeVmEvent.INSTANCE;
        RequestExtendDurationEvent requestExtendDurationEvent = RequestExtendDurationEvent.INSTANCE;
        Unit unit = Unit.INSTANCE;
        KFunction function = this.function;
        ChatIntent chatIntent = this.intent;
        switch (this.selector) {
            // Any selector that is not listed, such as 9 or -1, lands here. It behaves like 4 and
            // 7 but sends the RequestDowngradeVmEvent from the vm.viewmodel package, not the one
            // nested in ChatEvents.
            default: {
                // Clears the show flag and then raises the separate hide flag. Cases 4 and 7 write
                // the same two states in the same order.
                chatIntent.getShowExpireVmCustomDialog().setValue(Boolean.FALSE);
                chatIntent.getHideExpireVmCustomDialog().setValue(Boolean.TRUE);
                ((Function1)function).invoke(RequestDowngradeVmEvent.INSTANCE);
                return unit;
            }
            // Cases 5, 6 and 8 all close the extend-duration dialog and send the same
            // RequestExtendDurationEvent singleton.
            case 8: {
                chatIntent.getShowExtendDurationDialog().setValue(Boolean.FALSE);
                ((Function1)function).invoke(requestExtendDurationEvent);
                return unit;
            }
            case 7: {
                chatIntent.getShowExpireVmCustomDialog().setValue(Boolean.FALSE);
                chatIntent.getHideExpireVmCustomDialog().setValue(Boolean.TRUE);
                ((Function1)function).invoke(requestDowngradeVmEvent2);
                return unit;
            }
            case 6: {
                chatIntent.getShowExtendDurationDialog().setValue(Boolean.FALSE);
                ((Function1)function).invoke(requestExtendDurationEvent);
                return unit;
            }
            case 5: {
                MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                chatIntent.getShowExtendDurationDialog().setValue(Boolean.FALSE);
                ((Function1)function).invoke(requestExtendDurationEvent);
                return unit;
            }
            case 4: {
                MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                chatIntent.getShowExpireVmCustomDialog().setValue(Boolean.FALSE);
                chatIntent.getHideExpireVmCustomDialog().setValue(Boolean.TRUE);
                ((Function1)function).invoke(requestDowngradeVmEvent2);
                return unit;
            }
            case 3: {
                // The event is sent only when the current state differs. If the state is already
                // Recovered, triggering this again sends nothing. A null state value would throw
                // at equals.
                VoiceInputState value = (VoiceInputState)chatIntent.getVoiceInputState().getValue();
                VoiceInputState.Recovered recovered = VoiceInputState.Recovered.INSTANCE;
                if (!value.equals(recovered)) {
                    ((Function1)function).invoke(new ChatVoiceInputEvents.VoiceInputStateChanged(recovered));
                }
                return unit;
            }
            // Same guard as case 3, targeting Canceling, so a repeated trigger while already
            // canceling sends no event.
            case 2: {
                VoiceInputState value = (VoiceInputState)chatIntent.getVoiceInputState().getValue();
                VoiceInputState.Canceling canceling = VoiceInputState.Canceling.INSTANCE;
                if (!value.equals(canceling)) {
                    ((Function1)function).invoke(new ChatVoiceInputEvents.VoiceInputStateChanged(canceling));
                }
                return unit;
            }
            // Same guard, targeting Canceled.
            case 1: {
                VoiceInputState value = (VoiceInputState)chatIntent.getVoiceInputState().getValue();
                VoiceInputState.Canceled canceled = VoiceInputState.Canceled.INSTANCE;
                if (!value.equals(canceled)) {
                    ((Function1)function).invoke(new ChatVoiceInputEvents.VoiceInputStateChanged(canceled));
                }
                return unit;
            }
            // Selector 0 has no body of its own and falls out of the switch to the history refresh
            // below.
            case 0:
        }
        // Refreshing is set before the fetch event is sent. Any state the fetch handler writes
        // while it handles the event is therefore not overwritten afterwards.
        chatIntent.getChatHistoryRefreshUiState().setValue(PullState.Refreshing.INSTANCE);
        ((Function1)function).invoke(ChatHistoryEvent.RequestFetchChatHistory.INSTANCE);
        return unit;
    }
}
