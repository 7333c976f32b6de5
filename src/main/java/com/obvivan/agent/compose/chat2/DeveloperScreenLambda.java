/*
 * Stores a text and subtitle pair. When invoked with a Composer and an Integer, it redraws one of
 * four text composables chosen by the selector: 0 the interact-card text, 1 the developer agent
 * text, 2 the developer plan text, and any other value the developer web search text. Each branch
 * passes the stored flags with bit 0 set through updateChangedFlags.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.developer.DeveloperAgentScreenKt;
import com.obvivan.agent.compose.developer.DeveloperPlanScreenKt;
import com.obvivan.agent.compose.developer.DeveloperWebSearchScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeveloperScreenLambda
implements Function2 {
    public final int selector;
    public final String text;
    public final String subtitle;
    public final int flags;

    public DeveloperScreenLambda(String text, String subtitle, int flags, int selector) {
        this.selector = selector;
        this.text = text;
        this.subtitle = subtitle;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int selector = this.selector;
        Composer composer = (Composer)object;
        Integer integer = (Integer)object2;
        // The Integer is unboxed only as a null check, and branch 0 calls getClass for the same
        // effect. A null second argument therefore throws NullPointerException on every path.
        switch (selector) {
            default: {
                integer.intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                DeveloperWebSearchScreenKt.DeveloperWebSearchText(this.text, this.subtitle, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                integer.intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                DeveloperPlanScreenKt.DeveloperPlanText(this.text, this.subtitle, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                integer.intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
                DeveloperAgentScreenKt.DeveloperAgentText(this.text, this.subtitle, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 0:
        }
        integer.getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1 | this.flags);
        // Selector 0 is the only branch whose target is in this package's ChatInteractCardScreenKt
        // rather than a developer screen file.
        ChatInteractCardScreenKt.InteractCardText(this.text, this.subtitle, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
