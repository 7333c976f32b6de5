/*
 * Re-draws a single card link entry. Called with a Composer, it passes the captured
 * TaskCardLinkItem, its click callback and a mask derived from changed to the polish-result
 * version of the item (kind 0) or the web search version (any other kind).
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ResultItemComposable implements Function2 {
    public final int kind;
    public final TaskCardLinkItem item;
    public final Function0 onClick;
    public final int changed;

    /**
     * onClick goes straight to the rendering function; whether and when it runs is up to that
     * function.
     */
    public ResultItemComposable(TaskCardLinkItem taskCardLinkItem, Function0 function0, int changed, int kind) {
        this.kind = kind;
        this.item = taskCardLinkItem;
        this.onClick = function0;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // changed | 1 sets the lowest bit: 0 becomes 1, and 5 stays 5.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PolishResultItemKtKt.CardLinkItem(this.item, this.onClick, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WebSearchResultItemKtKt.renderCardLinkItem(this.item, this.onClick, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
