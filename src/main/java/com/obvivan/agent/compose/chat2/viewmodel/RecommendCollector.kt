/*
 * Rebuilds the intent's recommendation list from each TaskRecommendMessage, keeping entries only
 * when the task of the chat's last message is complete.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.chattask.data.TaskRecommendMessage
import kotlinx.coroutines.flow.FlowCollector

/** 任务完成时更新推荐列表 */
private class RecommendCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val recommendMessage = value as TaskRecommendMessage
    // Cleared first, so old entries disappear even when nothing new is added.
    viewModel.intent.recommendMessage.clear()
    val taskState =
      viewModel.taskRepo.findTaskState(viewModel.chatRepo.lastMessage()?.messageId?.value ?: "")
    val recommendList = recommendMessage.recommendList.value.ifEmpty { null }
    if (taskState.taskState.complete() && recommendList != null) {
      viewModel.intent.recommendMessage.addAll(recommendList)
    }
  }
}
