/*
 * Refreshes the VM picture quality from each emitted VmDeviceInitInfo through the view model.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.vm.type.VmDeviceInitInfo
import kotlinx.coroutines.flow.FlowCollector

/** 根据 VM 初始化信息刷新画质 */
private class VmInitInfoCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    viewModel.refreshVmQuality(value as VmDeviceInitInfo)
  }
}
