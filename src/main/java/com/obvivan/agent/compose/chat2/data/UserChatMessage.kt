/*
 * Holds one user-sent chat message as a ChatMessage. Its changeable fields are Compose
 * MutableState, so UI that reads them recomposes when the ids, timestamp, text or send state are
 * filled in later.
 */
package com.obvivan.agent.compose.chat2.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.chat2.ui.UserMessageState

/**
 * Only conversationId must be given, and role defaults to "user". The other fields start blank or
 * at 0L, and messageState starts at Idle.
 */
data class UserChatMessage(
    override val role: String = "user",
    override val conversationId: String,
    override val queryId: MutableState<String> = mutableStateOf(""),
    override val messageId: MutableState<String> = mutableStateOf(""),
    override val timestamp: MutableState<Long> = mutableStateOf(0L),
    override val commonChatMessage: MutableState<String> = mutableStateOf(""),

    val messageState: MutableState<UserMessageState> = mutableStateOf(UserMessageState.Idle)
) : ChatMessage()
