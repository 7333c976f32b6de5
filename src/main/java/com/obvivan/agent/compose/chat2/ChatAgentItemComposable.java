/*
 * Re-draws one assistant chat message with the captured modifier and message. Kinds 0 and 1 render
 * it as an agent execute item; any other kind renders it as the web search searching view. Called
 * with a Composer, it returns Unit after the call.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatAgentItemComposable implements Function2 {
    public final int kind;
    public final Modifier.Companion modifier;
    public final AssistantChatMessage message;
    public final int changed;

    public ChatAgentItemComposable(Modifier.Companion companion, AssistantChatMessage assistantChatMessage, int changed, int kind) {
        this.kind = kind;
        this.modifier = companion;
        this.message = assistantChatMessage;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the composer argument is used; the second argument is ignored here.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // changed | 1 sets the lowest bit: 2 becomes 3, and 3 stays 3.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatAgentExecuteItemKt.ChatAgentExecuteItem(this.modifier, this.message, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatAgentExecuteItemKt.ChatAgentExecuteItem(this.modifier, this.message, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // ChatWebSearchSearching takes one more int than ChatAgentExecuteItem; 0 is passed
                // for it.
                ChatWebSearchItemKt.ChatWebSearchSearching(this.modifier, this.message, composer3, iUpdateChangedFlags3, 0);
                return Unit.INSTANCE;
        }
    }
}
