/*
 * Restarts the VM device starting display for a captured task type, device state and enabled flag.
 * Variant 0 calls the Collapse form and any other value calls the Expend form. Both receive the
 * same three values and a mask built from the captured flags with bit 0 set. The caller's change
 * mask is unboxed and discarded.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chattask.data.TaskType;
import com.obvivan.agent.compose.vm.type.VmDeviceState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AssistantMessageContent implements Function2 {
    public final int variant;
    public final TaskType taskType;
    public final VmDeviceState deviceState;
    /**
     * Passed through unchanged to whichever form is drawn; nothing here reads it.
     */
    public final boolean enabled;
    public final int flags;

    public AssistantMessageContent(TaskType taskType, VmDeviceState deviceState, boolean enabled, int flags, int variant) {
        this.variant = variant;
        this.taskType = taskType;
        this.deviceState = deviceState;
        this.enabled = enabled;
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
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AssistantMessageRenderKt.ChatVmDeviceStartingDisplayCollapse(taskType, deviceState, enabled, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            // Every variant other than 0, including negative values, lands here.
            default:
                {
                    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    AssistantMessageRenderKt.ChatVmDeviceStartingDisplayExpend(taskType, deviceState, enabled, composer, changedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
