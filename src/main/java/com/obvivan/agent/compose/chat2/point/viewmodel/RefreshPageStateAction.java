/*
 * A no-argument action that pushes a fixed PageState into the captured MinePointViewModel: kind 0
 * sends Loading, and any other kind sends Success.
 */
package com.obvivan.agent.compose.chat2.point.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshPageStateAction implements Function0 {
    public final int kind;
    public final MinePointViewModel pointViewModel;

    public RefreshPageStateAction(MinePointViewModel model, int i) {
        kind = i;
        pointViewModel = model;
    }

    @Override
    public final Object invoke() {
        // For example, kind 1 calls refreshPageState with PageState.Success.INSTANCE; the same
        // singleton is passed on every call.
        switch (this.kind) {
            case 0:
                PageState.Loading loading = PageState.Loading.INSTANCE;
                pointViewModel.refreshPageState(loading);
                return Unit.INSTANCE;
            default:
                PageState.Success state = PageState.Success.INSTANCE;
                pointViewModel.refreshPageState(state);
                return Unit.INSTANCE;
        }
    }
}
