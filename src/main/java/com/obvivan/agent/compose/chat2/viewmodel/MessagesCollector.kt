/*
 * Forwards each emitted list to the view model's message update, cast to List<ChatMessage>.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.chat2.data.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

/** 更新消息列表 */
private class MessagesCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    viewModel.updateMessages(value as List<ChatMessage>)
  }
}
