/*
 * Carries a task message's ids and recommendation strings in Compose state; copies of this data
 * class share those same state holders.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class TaskRecommendMessage(
    override val conversationId: String = "",
    override val messageId: MutableState<String> = mutableStateOf(""),
    override val requestId: MutableState<String> = mutableStateOf(""),
    val recommendList: MutableState<List<String>> = mutableStateOf(emptyList()),
) : TaskMessage()
