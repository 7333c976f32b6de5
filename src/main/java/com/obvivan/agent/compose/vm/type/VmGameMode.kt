/*
 * Two game modes; VmDeviceStateMessage's initial settings use Default.
 */
package com.obvivan.agent.compose.vm.type

sealed class VmGameMode {
    companion object {}

    data object Custom: VmGameMode()

    data object Default: VmGameMode()
}
