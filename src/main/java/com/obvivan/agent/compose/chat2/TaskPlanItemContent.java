/*
 * Replays AgentErrorTips for a captured TaskPlanItem whenever invoke runs with a Composer, passing
 * the saved changed mask with its lowest bit set. kind is stored and switched on, but both
 * branches draw the same tips, so kind 0 and kind 5 give the same result.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chattask.data.TaskPlanItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskPlanItemContent implements Function2 {
    public final int kind;
    public final TaskPlanItem taskItem;
    public final int flags;

    public TaskPlanItemContent(TaskPlanItem item, int flags, int kind) {
        this.kind = kind;
        taskItem = item;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        // A null second argument throws while being unboxed; otherwise its value is ignored.
        Composer $composer = (Composer) o;
        ((Integer) o2).intValue();
        switch (kind) {
            case 0:
                ChatAgentExecuteItemKt.AgentErrorTips(taskItem, $composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                ChatAgentExecuteItemKt.AgentErrorTips(taskItem, $composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
