/*
 * Starts the web-search timer on every emission; the emitted value itself is ignored.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/** 联网搜索消息变化时启动计时 */
private class WebSearchMessageCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    viewModel.startTimerWhenWebSearchTaskState()
  }
}
