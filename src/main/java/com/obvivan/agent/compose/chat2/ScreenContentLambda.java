/*
 * Stores a modifier and a no-argument callback. When invoked with a Composer and an Integer, it
 * redraws one of four composables chosen by the selector: 0 the interact-card action, 1 the
 * interact-card button, 2 a clickable area, and any other value the inspiration center entry.
 * Every target gets the same modifier, callback and composer. The Integer is only unboxed, and
 * each branch passes the stored flags with bit 0 set through updateChangedFlags.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chat2.ui.ChatScreenUtilsKt;
import com.obvivan.agent.compose.inspiration.InspirationCenterKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda
implements Function2 {
    public final int selector;
    public final Modifier modifier;
    public final Function0 content;
    public final int flags;

    public ScreenContentLambda(Modifier modifier, Function0 content, int flags, int selector) {
        this.selector = selector;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int selector = this.selector;
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        switch (selector) {
            // Selectors such as 3 or -1 both reach this branch, so only 0, 1 and 2 have their own
            // targets.
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                InspirationCenterKt.InspirationCenterEntry(this.modifier, this.content, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                ChatScreenUtilsKt.ClickableArea(this.modifier, this.content, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                ChatInteractCardScreenKt.InteractCardButton(this.modifier, this.content, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 0:
        }
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
        ChatInteractCardScreenKt.InteractCardAction(this.modifier, this.content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
