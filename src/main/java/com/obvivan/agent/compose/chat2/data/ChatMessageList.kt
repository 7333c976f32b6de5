/*
 * Holds chat messages in a StateFlow that starts empty; collectors see each newly assigned list.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.coroutines.flow.MutableStateFlow

data class ChatMessageList(val messageList: MutableStateFlow<List<ChatMessage>> = MutableStateFlow(listOf()))
