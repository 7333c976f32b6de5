/*
 * Copies the game-mode value from each emitted VmSettingsInfo into the intent's vmGameMode state.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.vm.type.VmSettingsInfo
import kotlinx.coroutines.flow.FlowCollector

/** 根据 VM 设置信息更新 UI */
private class VmSettingsCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    viewModel.intent.vmGameMode.value = (value as VmSettingsInfo).vmGameMode
  }
}
