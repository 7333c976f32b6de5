/*
 * Keeps the plan debug screen's TaskPlanMessage items in a snapshot list, so Compose redraws when
 * the view model clears or refills it.
 */
package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage

data class DeveloperPlanIntent(
    val planMessageList: SnapshotStateList<TaskPlanMessage> = mutableStateListOf()
): BaseIntent()
