/*
 * Restarts ChatOptCard with a captured assistant message, chat intent and five event callbacks.
 * Both switch branches make the identical call, so the variant has no effect on what is drawn. The
 * callbacks are handed on as they are and never invoked here. The mask is the captured flags with
 * bit 0 set, and the caller's change argument is only unboxed.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AssistantMessageRenderContent implements Function2 {
    public final int variant;
    public final AssistantChatMessage message;
    public final ChatIntent intent;
    /**
     * These five callbacks reach ChatOptCard by position, in constructor order. Reordering the
     * constructor parameters without reordering the call would swap handlers.
     */
    public final Function1 onChatEvent;
    public final Function1 onClarifyEvent;
    public final Function1 onInteractEvent;
    public final Function1 onSensitiveEvent;
    public final Function1 onTakeoverEvent;
    public final int flags;

    public AssistantMessageRenderContent(AssistantChatMessage message, ChatIntent intent, Function1 onChatEvent, Function1 onClarifyEvent,
            Function1 onInteractEvent, Function1 onSensitiveEvent, Function1 onTakeoverEvent, int flags, int variant) {
        this.variant = variant;
        this.message = message;
        this.intent = intent;
        this.onChatEvent = onChatEvent;
        this.onClarifyEvent = onClarifyEvent;
        this.onInteractEvent = onInteractEvent;
        this.onSensitiveEvent = onSensitiveEvent;
        this.onTakeoverEvent = onTakeoverEvent;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    // Setting bit 0 means captured flags 0 become a mask of updateChangedFlags(1).
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AssistantMessageRenderKt.ChatOptCard(message, intent, onChatEvent, onClarifyEvent, onInteractEvent, onSensitiveEvent, onTakeoverEvent, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            // Reached for every variant except 0, with the same call as case 0.
            default:
                {
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AssistantMessageRenderKt.ChatOptCard(message, intent, onChatEvent, onClarifyEvent, onInteractEvent, onSensitiveEvent, onTakeoverEvent, composer, changedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
