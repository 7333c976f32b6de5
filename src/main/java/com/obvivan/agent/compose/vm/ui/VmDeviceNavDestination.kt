package com.obvivan.agent.compose.vm.ui

import com.obvivan.agent.compose.base.BaseNavDestination

/**
 * 虚拟设备模式导航目标
 */
sealed class VmDeviceNavDestination {
    /**
     * 虚拟设备模式
     */
    data object Takeover : BaseNavDestination("takeover")
}
