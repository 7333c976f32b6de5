/*
 * Collects clarify-message lists and hands each one to the view model, which decides whether to
 * start its timer.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import kotlinx.coroutines.flow.FlowCollector

/** 澄清消息变化时启动计时 */
private class ClarifyMessageCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // The cast assumes the flow emits List<TaskClarifyMessage>.
    viewModel.startTimerWhenClarifyTaskState(value as List<TaskClarifyMessage>)
  }
}
