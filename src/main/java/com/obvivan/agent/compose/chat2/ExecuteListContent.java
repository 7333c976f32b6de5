/*
 * Replays a composable that draws from a captured SnapshotStateList, using the Composer passed to
 * invoke and the saved changed mask with its lowest bit set. Kinds 0 and 1 both draw
 * ActionListContent; any other kind draws ChatWebSearchSnapshot from the same list.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExecuteListContent implements Function2 {
    public final int kind;
    public final SnapshotStateList list;
    public final int flags;

    public ExecuteListContent(SnapshotStateList list, int flags, int kind) {
        this.kind = kind;
        this.list = list;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        // The Integer argument is unboxed only so that a null second argument fails before
        // anything is drawn.
        Composer $composer = (Composer) o;
        ((Integer) o2).intValue();
        // Cases 0 and 1 make the identical call, so either value gives the action list, while kind
        // 2 gives the web-search snapshot.
        switch (kind) {
            case 0:
                ChatAgentExecuteItemKt.ActionListContent(list, $composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            case 1:
                ChatAgentExecuteItemKt.ActionListContent(list, $composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                ChatWebSearchItemKt.ChatWebSearchSnapshot(list, $composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
