/*
 * Turns one device-panel action into a view-model event: the kind picks which dialog flag in the
 * shared VmDeviceIntent to clear and which event object to pass to the callback. As a no-argument
 * function object it can be handed straight to a click handler, and each invoke reads the intent's
 * current task state, so the event sent can differ between calls.
 */
package com.obvivan.agent.compose.vm

import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.vm.viewmodel.CheckExchangeVmEvent
import com.obvivan.agent.compose.vm.viewmodel.ExecuteConfirmButtonEvent
import com.obvivan.agent.compose.vm.viewmodel.RequestConfirmButtonEvent
import com.obvivan.agent.compose.vm.viewmodel.RequestExchangeVmEvent
import com.obvivan.agent.compose.vm.viewmodel.RequestExtendDurationEvent
import com.obvivan.agent.compose.vm.viewmodel.RequestUpgradeVmEvent
import com.obvivan.agent.compose.vm.viewmodel.StopTaskEvent
import com.obvivan.agent.compose.vm.viewmodel.TakeoverButtonEvent
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceIntent
import kotlin.reflect.KFunction

// Hides the matching dialog where needed and sends the chosen event to the callback.
class DeviceIntentDispatcher(
    val intent: VmDeviceIntent,
    val callback: KFunction<*>,
    val kind: Int,
) : () -> Unit {
    /**
     * Kind 5 falls to the else branch, so this form sends either a stop or a takeover event.
     */
    constructor(callback: KFunction<*>, intent: VmDeviceIntent) : this(intent, callback, 5)
    override fun invoke() {
        val retryableFailTypes = RETRYABLE_FAIL_TYPES
        // The callback must accept a single event argument; the cast is unchecked, so a wrong
        // arity fails only when onEvent is called.
        @Suppress("UNCHECKED_CAST")
        val onEvent = callback as (Any?) -> Any?
        when (kind) {
            0 -> { retryableFailTypes; intent.showExchangeVmDialog.value = false; onEvent(RequestExchangeVmEvent) }
            1 -> { retryableFailTypes; intent.showUpgradeVmDialog.value = false; onEvent(RequestUpgradeVmEvent) }
            2 -> { retryableFailTypes; intent.showVmDeviceDetail.value = false; onEvent(CheckExchangeVmEvent) }
            3 -> { retryableFailTypes; intent.showVmDeviceDetail.value = false; onEvent(RequestExtendDurationEvent) }
            4 -> {
                retryableFailTypes
                // Kind 4 picks the confirm event from the task state: TakeOver sends
                // TakeoverButtonEvent, Sensitive sends ExecuteConfirmButtonEvent, and any other
                // state sends RequestConfirmButtonEvent.
                val value = intent.taskState.value
                if (value == TaskType.TakeOver) onEvent(TakeoverButtonEvent)
                else if (value == TaskType.Sensitive) onEvent(ExecuteConfirmButtonEvent)
                else onEvent(RequestConfirmButtonEvent)
            }
            else -> {
                retryableFailTypes
                // A task that is neither complete nor starting a takeover is stopped; once either
                // holds, the same action sends TakeoverButtonEvent instead.
                if (!intent.taskState.value.complete() && !intent.taskState.value.isTakeoverStarting()) onEvent(StopTaskEvent)
                else onEvent(TakeoverButtonEvent)
            }
        }
    }
}
