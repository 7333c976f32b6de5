/*
 * Holds one polish message as Compose snapshot state, so UI reading its fields recomposes when
 * they change. Every field except conversationId is updated in place; polishState starts Idle and
 * the rest start empty.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * conversationId, messageId and requestId override TaskMessage members; the other fields belong to
 * polish messages only.
 */
data class TaskPolishMessage(
    override val conversationId: String = "",
    override val messageId: MutableState<String> = mutableStateOf(""),
    override val requestId: MutableState<String> = mutableStateOf(""),
    val polishState: MutableState<PolishType> = mutableStateOf(PolishType.Idle),
    val text: MutableState<String> = mutableStateOf(""),
    val isHighlight: MutableState<Boolean> = mutableStateOf(false),
    val property: MutableState<String> = mutableStateOf(""),
    val keywordMap: MutableState<Map<String, String>> = mutableStateOf(emptyMap()),
    val cardLinks: SnapshotStateList<TaskCardLinkItem> = mutableStateListOf(),
    val refLinks: SnapshotStateList<TaskRefLinkItem> = mutableStateListOf(),
) : TaskMessage()
