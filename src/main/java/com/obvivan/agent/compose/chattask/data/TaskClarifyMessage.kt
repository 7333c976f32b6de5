package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * 任务澄清消息
 */
data class TaskClarifyMessage(
    override val conversationId: String = "",
    override val messageId: MutableState<String> = mutableStateOf(""),
    override val requestId: MutableState<String> = mutableStateOf(""),
    val clarify: MutableState<List<ClarifyData>> = mutableStateOf(emptyList()),
    val skipClarify: MutableState<Boolean> = mutableStateOf(false),
    val endTime: MutableState<Long> = mutableLongStateOf(0L),
    val startTime: MutableState<Long> = mutableLongStateOf(0L),
    val timestamp: MutableState<Long> = mutableLongStateOf(0L),
    val isHistory: MutableState<Boolean> = mutableStateOf(false),
    val localClarified: MutableState<Boolean> = mutableStateOf(false),
    var localClarifyId: String = "",
) : TaskMessage()
