/*
 * Takes the first action of the first agent in the message matching the chat's last message and
 * passes it to the view model as the instruction resource.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.chattask.data.TaskAgentMessage
import kotlinx.coroutines.flow.FlowCollector

/** 更新当前消息的指令资源 */
private class InstructionCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val messageId = viewModel.chatRepo.lastMessage()?.messageId?.value ?: ""
    (value as List<TaskAgentMessage>)
      .find { it.messageId.value == messageId }
      ?.agentList?.firstOrNull()?.actionList?.firstOrNull()?.let {
        // Nothing is updated when no message matches or a list is empty.
        viewModel.updateInstructionResourceId(it)
      }
  }
}
