/*
 * Asks the API presenter to mark one task reminder as read, returning early for an empty id.
 */
package com.obvivan.agent.compose.chat2.viewmodel

/** 发送任务提醒已读 */
private suspend fun sendTaskRemindReadRequest(messageId: String, viewModel: ChatScreenViewModel) {
  if (messageId.isEmpty()) {
    return
  }
  viewModel.screenApiPresenter.sendTaskRemindRead(listOf(messageId))
}
