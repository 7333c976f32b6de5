/*
 * Replays one of four composables that each take a string and a Function1 callback, chosen by
 * kind. Kind 0 gives a recommend item, 1 a showcase item, 2 a recommended task item, and any other
 * value the verification-code input box. Fields are copied into locals first, then the Composer
 * and Integer arguments are cast. Every branch passes the saved changed mask with its lowest bit
 * set.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chat2.ui.uistate.ChatWelcomeUiState;
import com.obvivan.agent.compose.login.VerifyCodeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecommendScreenContent implements Function2 {
    public final int kind;
    public final String text;
    public final Function1 callback;
    public final int flags;

    public RecommendScreenContent(String s, Function1 function, int flags, int kind) {
        this.kind = kind;
        text = s;
        callback = function;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Unit unit = Unit.INSTANCE;
        Function1 callback = this.callback;
        String text = this.text;
        int flags = this.flags;
        int kind = this.kind;
        Composer composer = (Composer) o;
        Integer integer = (Integer) o2;
        // Any kind outside 0 to 2 reaches the default branch; kind 3 and kind -1 both render
        // VerifyCodeInputBox.
        switch (kind) {
            case 0:
                integer.intValue();
                ChatBottomRecommendScreenKt.RecommendItem(text, callback, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                // Case 1 dereferences the Integer with getClass rather than intValue; both throw
                // on null and neither uses the value.
                integer.getClass();
                ChatWelcomeUiState uiState = ChatWelcomeKt.getDefaultWelcomeState();
                ChatWelcomeKt.ShowcaseItem(text, callback, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 2:
                integer.intValue();
                RecommendTaskScreenKt.ChatRecommendTaskItem(text, callback, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            default:
                integer.intValue();
                VerifyCodeScreenKt.VerifyCodeInputBox(text, callback, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
