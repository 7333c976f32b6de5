/*
 * Describes a chat task message that lists agent items; the message id, the request id and the
 * list are Compose snapshot state, so the UI can observe their changes.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

data class TaskAgentMessage(
    override val conversationId: String = "",
    override val messageId: MutableState<String> = mutableStateOf(""),
    override val requestId: MutableState<String> = mutableStateOf(""),
    val agentList: SnapshotStateList<AgentItem> = mutableStateListOf()
) : TaskMessage()
