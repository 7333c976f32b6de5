/*
 * Closed set of three debug page kinds, matchable with exhaustive when expressions.
 */
package com.obvivan.agent.compose.vm.type

sealed class VmDeviceDebugPageType {
    data object Adb: VmDeviceDebugPageType()

    data object Dump: VmDeviceDebugPageType()

    data object Others: VmDeviceDebugPageType()

    companion object {}
}
