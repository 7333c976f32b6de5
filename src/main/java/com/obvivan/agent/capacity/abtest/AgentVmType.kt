package com.obvivan.agent.capacity.abtest

/**
 * Disabled, so AgentABConfigs does not restore it; state stays "tencent".
 */
data object AgentVmType : AgentABItem<String>("vm_type",false,"tencent") {
    sealed class VmDeviceType {
        object Tencent : VmDeviceType()
        object Ali : VmDeviceType()
    }

    /**
     * The vm type now in effect, e.g. "tencent"; falls back to the default while state is null.
     */
    val currentVmType: String
        get() = state.value ?: defaultValue


}
