/*
 * Re-draws the recommended task layout. Called with a Composer, it passes the captured modifier,
 * RecommendTaskState, item-click and click callbacks to
 * RecommendTaskScreenKt.ChatRecommendTaskLayout, plus a mask derived from changed. The callbacks
 * are handed over untouched; this class never calls them itself.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecommendTaskComposable implements Function2 {
    public final int kind;
    public final Modifier.Companion modifier;
    public final RecommendTaskState state;
    /**
     * This callback is passed to the layout as is; ChatRecommendTaskLayout decides when to call it
     * and with what.
     */
    public final Function1 onItemClick;
    public final Function0 onClick;
    public final int changed;

    public RecommendTaskComposable(Modifier.Companion companion, RecommendTaskState recommendTaskState, Function1 function1, Function0 function0, int changed, int kind) {
        this.kind = kind;
        this.modifier = companion;
        this.state = recommendTaskState;
        this.onItemClick = function1;
        this.onClick = function0;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both kinds call ChatRecommendTaskLayout with the same arguments, so the kind does not
        // change what is drawn.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // OR-ing 1 into changed sets its lowest bit, so 8 becomes 9, before
                // updateChangedFlags produces the mask the layout receives.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                RecommendTaskScreenKt.ChatRecommendTaskLayout(this.modifier, this.state, this.onItemClick, this.onClick, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                RecommendTaskScreenKt.ChatRecommendTaskLayout(this.modifier, this.state, this.onItemClick, this.onClick, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
