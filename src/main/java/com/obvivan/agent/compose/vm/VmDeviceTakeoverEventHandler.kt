/*
 * Turns the view model into an (Event) -> Unit function that hands each event unchanged to its
 * take method.
 */
package com.obvivan.agent.compose.vm

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverViewModel

public class VmDeviceTakeoverEventHandler(
    private val receiver: VmDeviceTakeoverViewModel,
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        val receiver = receiver
        receiver.take(event)
    }
}
