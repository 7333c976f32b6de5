/*
 * Closed set of actions; Default is the initial vmAction in VmDeviceStateMessage.
 */
package com.obvivan.agent.compose.vm.type

sealed class VmAction {
    data object Default : VmAction()
    data object OpenCamera : VmAction()
}
