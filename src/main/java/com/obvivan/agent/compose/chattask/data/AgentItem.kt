/*
 * Holds one agent turn in a conversation as Compose state, so the UI recomposes when messageId,
 * instruction, type or the action list changes in place. conversationId and sessionId are fixed
 * plain strings.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * copy() reuses the same state holders and list, so a change through a copy also shows in the
 * original.
 */
data class AgentItem(
    val conversationId: String,
    val messageId: MutableState<String> = mutableStateOf(""),
    val sessionId: String = "",
    val instruction: MutableState<String> = mutableStateOf(""),
    val type: MutableState<String> = mutableStateOf(""),
    val actionList: SnapshotStateList<ActionItem> = mutableStateListOf()
)
