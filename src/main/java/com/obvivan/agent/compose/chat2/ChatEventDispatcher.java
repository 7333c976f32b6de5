/*
 * Runs one of two click actions that take no arguments. Variant 0 sends CreateNewChat to the event
 * handler, then launches a coroutine in the captured scope that scrolls the list to item 0 at
 * offset 0. Any other variant reuses the three Object fields as further handlers. It sends each
 * card's title-click event to its own handler in a fixed order: clarify, interact, sensitive,
 * takeover. The Object fields are cast only when used, so their runtime types must match the
 * variant they were built for, or invoke throws ClassCastException.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.foundation.lazy.LazyListState;

import com.obvivan.agent.compose.chat2.viewmodel.CardClarifyEvent;
import com.obvivan.agent.compose.chat2.viewmodel.CardInteractEvent;
import com.obvivan.agent.compose.chat2.viewmodel.CardSensitiveEvent;
import com.obvivan.agent.compose.chat2.viewmodel.CardTakeoverEvent;
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ChatEventDispatcher implements Function0 {
    public final int variant;
    public final KFunction onEvent;
    /**
     * Holds a CoroutineScope for variant 0 and a Function1 handler for any other variant.
     */
    public final Object scopeOrHandler;
    public final Object listStateOrHandler;
    public final Object intentOrHandler;

    public ChatEventDispatcher(KFunction onEvent, Object scopeOrHandler, Object listStateOrHandler, Object intentOrHandler, int variant) {
        this.variant = variant;
        this.onEvent = onEvent;
        this.scopeOrHandler = scopeOrHandler;
        this.listStateOrHandler = listStateOrHandler;
        this.intentOrHandler = intentOrHandler;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Start a new chat, then scroll the list back to the top in the captured scope
                    ((Function1) onEvent).invoke(ChatEvents.CreateNewChat.INSTANCE);
                    LazyListState listState = (LazyListState) this.listStateOrHandler;
                    Function2<CoroutineScope, Continuation<? super Unit>, Object> block =
                            (scope, continuation) -> listState.scrollToItem(0, 0, continuation);
                    // launch returns at once and the scroll runs later in the scope's own context.
                    // The new-chat event is therefore sent before any scrolling, and cancelling
                    // the scope drops a pending scroll.
                    BuildersKt.launch((CoroutineScope) scopeOrHandler, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ((Function1) onEvent).invoke(CardClarifyEvent.ClickClarifyCardTitle.INSTANCE);
                    ((Function1) (KFunction) scopeOrHandler).invoke(CardInteractEvent.ClickInteractCardTitle.INSTANCE);
                    ((Function1) (KFunction) this.listStateOrHandler).invoke(CardSensitiveEvent.ClickSensitiveCardTitle.INSTANCE);
                    ((Function1) (KFunction) this.intentOrHandler).invoke(CardTakeoverEvent.ClickTakeoverCardTitle.INSTANCE);
                    return Unit.INSTANCE;
                }
        }
    }
}
