/*
 * Replays PlanItemContent for one captured TaskPlanItem and its SnapshotStateList with the
 * Composer given to invoke. Both branches of the kind switch make the identical call, so kind does
 * not change what is drawn.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.obvivan.agent.compose.chattask.data.TaskPlanItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskPlanExecuteContent implements Function2 {
    public final int kind;
    public final TaskPlanItem taskItem;
    public final SnapshotStateList stateList;
    public final int flags;

    public TaskPlanExecuteContent(TaskPlanItem item, SnapshotStateList list, int flags, int kind) {
        this.kind = kind;
        taskItem = item;
        stateList = list;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        // The second argument is unboxed only for its null check; a null throws
        // NullPointerException before drawing.
        Composer $composer = (Composer) o;
        ((Integer) o2).intValue();
        switch (kind) {
            case 0:
                // flags | 1 sets the lowest bit of the saved mask before updateChangedFlags
                // converts it for this restart.
                ChatAgentExecuteItemKt.PlanItemContent(taskItem, stateList, $composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                ChatAgentExecuteItemKt.PlanItemContent(taskItem, stateList, $composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
