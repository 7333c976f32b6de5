/*
 * Bundles the mutable flows holding one device's live state, each seeded with a default so
 * collectors always receive a value.
 */
package com.obvivan.agent.compose.vm.type

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * StateFlow drops a set equal to its current value, so vmRefresh must change (e.g. 1 to 2) to
 * re-emit; copy() shares these same flow instances.
 */
data class VmDeviceStateMessage(
    val stateMessage: MutableStateFlow<VmDeviceState> = MutableStateFlow<VmDeviceState>(VmDeviceState.Starting),

    val vmAction: MutableStateFlow<VmAction> = MutableStateFlow<VmAction>(VmAction.Default),

    val vmRefresh: MutableStateFlow<Int> = MutableStateFlow<Int>(1),

    val vmLatency: MutableStateFlow<Long> = MutableStateFlow<Long>(0),

    val initInfo: MutableStateFlow<VmDeviceInitInfo> = MutableStateFlow<VmDeviceInitInfo>(VmDeviceInitInfo("", "","", 0L, 0L, 0 , 0)),

    val vmSettingsInfo: MutableStateFlow<VmSettingsInfo> = MutableStateFlow<VmSettingsInfo>(VmSettingsInfo(-1, VmGameMode.Default)),

    /** 虚拟机连接成功的次数 */
    val connectCount: MutableStateFlow<Int> = MutableStateFlow<Int>(0),
)
