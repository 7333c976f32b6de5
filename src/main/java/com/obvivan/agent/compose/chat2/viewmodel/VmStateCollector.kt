/*
 * Forwards each emitted value, cast to VmDeviceState, to the view model's updateVmState.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.vm.type.VmDeviceState
import kotlinx.coroutines.flow.FlowCollector

/** 更新 VM 状态 */
private class VmStateCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    viewModel.updateVmState(value as VmDeviceState)
  }
}
