/*
 * Copies an ActionItem into a new TaskClarifyMessage, wrapping each current value in a new state
 * holder, so reassigning one object's state does not change the other's.
 */
package com.obvivan.agent.compose.chattask.ext

import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage

fun ActionItem.toTaskClarifyMessage() = TaskClarifyMessage(
    conversationId = conversationId,
    messageId = mutableStateOf(messageId.value),
    clarify = mutableStateOf(interact.value),
    localClarified = mutableStateOf(localInteracted.value),
    localClarifyId = localInteractId
)
