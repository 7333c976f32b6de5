package com.obvivan.agent.capacity.abtest

/**
 * Disabled, so AgentABConfigs does not restore it; state stays "tencent".
 */
data object AgentVmType : AgentABItem<String>("vm_type",false,"tencent") {
    sealed class VmDeviceType {
        object Tencent : VmDeviceType()
        object Ali : VmDeviceType()
    }


}
