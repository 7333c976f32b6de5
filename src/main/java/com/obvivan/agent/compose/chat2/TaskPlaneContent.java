package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chat2.ui.uistate.TaskPlane;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes ChatTaskCardTodoList with the captured TaskPlane. Both branches make the same call, so
 * every variant draws the same list. The mask is the captured flags with bit 0 set.
 */
public final class TaskPlaneContent implements Function2 {
    /**
     * Selects a branch only. The call is the same either way, so any int is valid.
     */
    public final int variant;
    public final TaskPlane taskPlane;
    public final int flags;

    public TaskPlaneContent(TaskPlane taskPlane, int flags, int variant) {
        this.variant = variant;
        this.taskPlane = taskPlane;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                {
                    // Captured flags 2 give updateChangedFlags(3).
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    ChatTaskCardScreenKt.ChatTaskCardTodoList(taskPlane, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    ChatTaskCardScreenKt.ChatTaskCardTodoList(taskPlane, composer, changedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
