/*
 * Re-runs PullStatePullingAndRefreshing with a captured PullState, PullToRefreshState and changed
 * word, returning Unit. $kind is stored and switched on, but both branches make the same call, so
 * every kind behaves alike.
 */
package com.obvivan.agent.compose.ui;

import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PullRefreshLambda implements Function2 {
    public final int $kind;
    public final PullState myState;
    public final PullToRefreshState myRefreshingState;
    public final int myChanged;

    public PullRefreshLambda(PullState pullState, PullToRefreshState pullToRefreshState, int changed, int kind) {
        this.$kind = kind;
        this.myState = pullState;
        this.myRefreshingState = pullToRefreshState;
        this.myChanged = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int kind = this.$kind;
        // Unboxing the Integer throws NullPointerException on null. Its value is discarded.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (kind) {
            case 0:
                // Bit 0 forces the composable to run instead of skipping on this replay.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.myChanged | 1);
                PullToRefreshUtilsKt.PullStatePullingAndRefreshing(this.myState, this.myRefreshingState, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.myChanged | 1);
                PullToRefreshUtilsKt.PullStatePullingAndRefreshing(this.myState, this.myRefreshingState, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
