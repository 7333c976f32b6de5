/*
 * Wraps a no-argument action and runs it on each invoke, taking the branch chosen by the integer
 * kind given at construction. For kinds 0 to 21 the action runs and Unit is returned, whatever the
 * action produced. Kinds 2 to 4 and 12 to 15 first read a top-level value from a device screen
 * file. One class thus serves many call sites that differ only in kind.
 */
package com.obvivan.agent.compose.ui;

import com.obvivan.agent.compose.vm.VmDeviceOperateDialogKt;
import com.obvivan.agent.compose.vm.VmDeviceWorkspaceScreenKt;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class DelegatingActionCallback implements Function0 {
    /**
     * Fixed at construction and read only by the switch in invoke.
     */
    public final int switching_field;
    /**
     * Every branch calls this exactly once per invoke. If it throws, the exception propagates and
     * no value is returned.
     */
    public final Function0 action;

    public DelegatingActionCallback(int kind, Function0 action) {
        this.switching_field = kind;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 21 return this shared Unit, so anything the action returns is dropped.
        Unit unit = Unit.INSTANCE;
        Function0 action = this.action;
        switch (this.switching_field) {
            // Kind 0 behaves exactly like 1 and 5 to 11. For example, kind 0 and kind 5 both just
            // run the action and return Unit.
            case 0:
                action.invoke();
                return unit;
            case 1:
                action.invoke();
                return unit;
            case 2: {
                // Kinds 2 to 4 read this top-level list first. That initializes
                // VmDeviceOperateDialogKt before the action runs, if it was not initialized
                // already.
                List list = VmDeviceOperateDialogKt.getQualityOptions();
                action.invoke();
                return unit;
            }
            // Kind 3 repeats the kind 2 read before running the action.
            case 3: {
                List list = VmDeviceOperateDialogKt.getQualityOptions();
                action.invoke();
                return unit;
            }
            case 4: {
                List list = VmDeviceOperateDialogKt.getQualityOptions();
                action.invoke();
                return unit;
            }
            case 5:
                action.invoke();
                return unit;
            case 6:
                action.invoke();
                return unit;
            case 7:
                action.invoke();
                return unit;
            case 8:
                action.invoke();
                return unit;
            case 9:
                action.invoke();
                return unit;
            case 10:
                action.invoke();
                return unit;
            case 11:
                action.invoke();
                return unit;
            case 12: {
                // Kinds 12 to 15 read this top-level set first, which initializes
                // VmDeviceWorkspaceScreenKt in the same way before the action runs.
                Set set = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                action.invoke();
                return unit;
            }
            // Kind 13 repeats the kind 12 read.
            case 13: {
                Set set = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                action.invoke();
                return unit;
            }
            case 14: {
                Set set = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                action.invoke();
                return unit;
            }
            case 15: {
                Set set = VmDeviceWorkspaceScreenKt.getRETRYABLE_FAIL_TYPES();
                action.invoke();
                return unit;
            }
            // Kinds 16 to 21, like 0, 1 and 5 to 11, only run the action.
            case 16:
                action.invoke();
                return unit;
            case 17:
                action.invoke();
                return unit;
            case 18:
                action.invoke();
                return unit;
            case 19:
                action.invoke();
                return unit;
            case 20:
                action.invoke();
                return unit;
            case 21:
                action.invoke();
                return unit;
            // Any kind outside 0 to 21, including negative values, skips the listed branches and
            // returns the action's own result instead of Unit.
            default:
                return action.invoke();
        }
    }
}
