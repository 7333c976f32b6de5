/*
 * Holds the observable state of one task action in a conversation. Every field except
 * conversationId and localInteractId is a Compose MutableState, so composables that read a field
 * recompose when it is set. A new item starts Idle, with empty strings, zero round and times, no
 * clarify entries and localInteracted false.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * copy() is shallow, so copies share the same state holders and a change through one shows in the
 * other.
 */
data class ActionItem constructor(
    val conversationId: String,
    val messageId: MutableState<String> = mutableStateOf(""),
    val action: MutableState<ActionType> = mutableStateOf(ActionType.Idle),
    val sessionId: MutableState<String> = mutableStateOf(""),
    val appName: MutableState<String> = mutableStateOf(""),
    val packageName: MutableState<String> = mutableStateOf(""),
    val message: MutableState<String> = mutableStateOf(""),
    val tips: MutableState<String> = mutableStateOf(""),
    val remind: MutableState<String> = mutableStateOf(""),
    val round: MutableState<Int> = mutableIntStateOf(0),
    val interact: MutableState<List<ClarifyData>> = mutableStateOf(listOf()),
    val localInteracted: MutableState<Boolean> = mutableStateOf(false),
    val localInteractId: String = "",
    val endTime: MutableState<Long> = mutableLongStateOf(0L),
    val startTime: MutableState<Long> = mutableLongStateOf(0L),
)
