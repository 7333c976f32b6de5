/*
 * Stores a modifier, a click callback and composable content. When invoked with a Composer and an
 * Integer, it redraws a card layout chosen by the selector: 0 the interact-card layout, 1 the
 * interact-card panel, and any other value the clarify card layout. All three targets take the
 * same three stored values and the composer, plus the changed flags, which are the stored flags
 * with bit 0 set passed through updateChangedFlags.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.clarify.ChatClarifyScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenLambdaContentLambda
implements Function2 {
    public final int selector;
    public final Modifier modifier;
    public final Function0 onClick;
    public final ComposableLambda contentLambda;
    public final int flags;

    public ScreenLambdaContentLambda(Modifier modifier, Function0 onClick, ComposableLambda contentLambda, int flags, int selector) {
        this.selector = selector;
        this.modifier = modifier;
        this.onClick = onClick;
        this.contentLambda = contentLambda;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int selector = this.selector;
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        switch (selector) {
            // Only 0 and 1 are matched, so a selector of 2 or any other value draws the clarify
            // card, which is in the clarify package rather than this one.
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                ChatClarifyScreenKt.ClarifyCardLayout(this.modifier, this.onClick, this.contentLambda, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                ChatInteractCardScreenKt.InteractCardPanel(this.modifier, this.onClick, this.contentLambda, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 0:
        }
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
        ChatInteractCardScreenKt.InteractCardLayout(this.modifier, this.onClick, this.contentLambda, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
