/*
 * UI state holding an observable message list; changing it in place lets Compose redraw without
 * replacing the intent.
 */
package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.chattask.data.TaskAgentMessage

data class DeveloperAgentIntent(
    //    当前消息记录
    val agentMessageList: SnapshotStateList<TaskAgentMessage> = mutableStateListOf()
) : BaseIntent()
