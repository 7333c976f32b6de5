/*
 * Exposes the workspace view model as an event callback, forwarding each event unchanged to take.
 */
package com.obvivan.agent.compose.vm

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceWorkspaceViewModel

private class VmWorkspaceScreenOnEvent(
    private val viewModel: VmDeviceWorkspaceViewModel,
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        viewModel.take(event)
    }
}
