/*
 * For each task-state list, stops the timer, refreshes related UI, updates the step of every
 * listed task, then flips the workspace page, stops location sync and sends the reminder read.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.chattask.data.TaskStateData
import kotlinx.coroutines.flow.FlowCollector

/** 任务状态变化，更新任务步骤及相关 UI */
internal class TaskStepCollector<T>(private val viewModel: ChatScreenViewModel) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    viewModel.stopTimerWhenTaskDone()
    viewModel.updateRelevantUi()
    (value as List<TaskStateData>).forEach {
      viewModel.updateTaskStep(it.messageId, it.taskState, it.reason)
    }
    viewModel.updateFlipWorkspacePage()
    viewModel.stopLocationSync()
    viewModel.sendTaskRemindRead()
  }
}
