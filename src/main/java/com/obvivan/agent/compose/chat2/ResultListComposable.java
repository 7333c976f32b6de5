/*
 * Re-draws the card link list of a polish or web search result. Called with a Composer, it passes
 * the expanded flag, the SnapshotStateList of items, the item and more callbacks, and a mask
 * derived from changed. Kind 0 sends these to PolishResultItemKtKt.CardLinks and any other kind to
 * WebSearchResultItemKtKt.renderCardLinks.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ResultListComposable implements Function2 {
    public final int kind;
    public final boolean expanded;
    /**
     * A snapshot state list, so a composable reading it is re-run when its contents change; the
     * list itself is handed over here, not a copy.
     */
    public final SnapshotStateList items;
    public final Function1 onItemClick;
    public final Function0 onMoreClick;
    public final int changed;

    public ResultListComposable(boolean z, SnapshotStateList snapshotStateList, Function1 function1, Function0 function0, int changed, int kind) {
        this.kind = kind;
        this.expanded = z;
        this.items = snapshotStateList;
        this.onItemClick = function1;
        this.onMoreClick = function0;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // For changed 10, OR-ing 1 gives 11 before updateChangedFlags derives the mask.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PolishResultItemKtKt.CardLinks(this.expanded, this.items, this.onItemClick, this.onMoreClick, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WebSearchResultItemKtKt.renderCardLinks(this.expanded, this.items, this.onItemClick, this.onMoreClick, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
