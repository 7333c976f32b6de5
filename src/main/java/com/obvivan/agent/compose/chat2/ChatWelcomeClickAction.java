/*
 * Passes a captured text to the onWelcomeClick callback when clicked, then returns Unit.
 */
package com.obvivan.agent.compose.chat2;

import com.obvivan.agent.compose.chat2.ui.uistate.ChatWelcomeUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChatWelcomeClickAction implements Function0 {
    public final int kind;
    public final Function1 onWelcomeClick;
    public final String text;

    public ChatWelcomeClickAction(int kind, String text, Function1 onWelcomeClick) {
        this.kind = kind;
        this.onWelcomeClick = onWelcomeClick;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        String str = this.text;
        Function1 onWelcomeClick = this.onWelcomeClick;
        // Both kinds hand the text over unchanged, so the callback sees the same string, null
        // included, whichever kind is set.
        switch (i) {
            case 0:
                ChatWelcomeUiState chatWelcomeUiState = ChatWelcomeKt.getDefaultWelcomeState();
                onWelcomeClick.invoke(str);
                return Unit.INSTANCE;
            default:
                onWelcomeClick.invoke(str);
                return Unit.INSTANCE;
        }
    }
}
