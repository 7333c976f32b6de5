/*
 * Updates the task card's elapsed-time text from each emitted string, paired with the task state
 * of the chat's last message.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/** 更新任务卡片耗用时间 */
private class TaskTimeCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    viewModel.updateChatTaskCardTaskTimeUi(
      viewModel.taskRepo.findTaskState(viewModel.chatRepo.lastMessage()?.messageId?.value ?: "")
        .taskState,
      value as String,
    )
  }
}
