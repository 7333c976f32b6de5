/*
 * Holds the one event type that asks to load older chat history.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event

class ChatHistoryEvent {
    data object RequestFetchChatHistory : Event
}
