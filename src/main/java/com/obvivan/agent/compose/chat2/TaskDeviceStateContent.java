/*
 * Restarts ChatScreenTitleBarWorkspace with a captured task type and VM device state. The variant
 * is kept only to choose a switch branch. The mask is the captured flags with bit 0 set. The
 * caller's change argument is unboxed and discarded, so a null there throws before the call.
 */
package com.obvivan.agent.compose.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.obvivan.agent.compose.chattask.data.TaskType;
import com.obvivan.agent.compose.vm.type.VmDeviceState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskDeviceStateContent implements Function2 {
    public final int variant;
    /**
     * Both this value and the device state are handed on by reference; this class reads neither.
     */
    public final TaskType taskType;
    public final VmDeviceState deviceState;
    public final int flags;

    public TaskDeviceStateContent(TaskType taskType, VmDeviceState deviceState, int flags, int variant) {
        this.variant = variant;
        this.taskType = taskType;
        this.deviceState = deviceState;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        VmDeviceState deviceState = this.deviceState;
        TaskType taskType = this.taskType;
        int flags = this.flags;
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Every variant restarts the same composable
        switch (variant) {
            case 0:
                {
                    MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                    // Captured flags 16 yield updateChangedFlags(17) here.
                    ChatScreenKtKt.ChatScreenTitleBarWorkspace(taskType, deviceState, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 1:
                {
                    MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                    ChatScreenKtKt.ChatScreenTitleBarWorkspace(taskType, deviceState, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return unit;
                }
            // Reached for any variant other than 0 or 1.
            default:
                {
                    MutableState bottomPaddingState = ChatScreenKtKt.getBottomPaddingState();
                    ChatScreenKtKt.ChatScreenTitleBarWorkspace(taskType, deviceState, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                    return unit;
                }
        }
    }
}
