/*
 * Closed set of device lifecycle states, so callers can match them exhaustively;
 * VmDeviceStateMessage begins in Starting.
 */
package com.obvivan.agent.compose.vm.type

sealed class VmDeviceState {
    data object Starting: VmDeviceState()

    data object Unstart: VmDeviceState()

    data object Downgrading: VmDeviceState()

    data object Upgrading: VmDeviceState()

    data object Exchanging: VmDeviceState()

    /**
     * The only state carrying data: a VmFailType category plus a free-text reason.
     */
    data class StartFail(val failType: VmFailType, val reason: String): VmDeviceState()

    data object Loading: VmDeviceState()

    data object Disconnect: VmDeviceState()

    data object NetError: VmDeviceState()

    data object Ready: VmDeviceState()

    data object Running: VmDeviceState()
}
