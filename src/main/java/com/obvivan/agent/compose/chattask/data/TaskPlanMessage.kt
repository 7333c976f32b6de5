/*
 * Groups the plan items of one conversation into a single task message.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * messageId and requestId are mutable state so they can be set after creation, and planList is a
 * snapshot list, so Compose sees items being added or removed.
 */
data class TaskPlanMessage(
    override val conversationId: String = "",
    override val messageId: MutableState<String> = mutableStateOf(""),
    override val requestId: MutableState<String> = mutableStateOf(""),
    val planList: SnapshotStateList<TaskPlanItem> = mutableStateListOf()
) : TaskMessage()
