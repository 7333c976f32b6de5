/*
 * Names the stages of fetching chat history, from idle through fetching to success, no more data,
 * or error.
 */
package com.obvivan.agent.capacity.chathistory.type

sealed class ChatHistoryFetchState {
    data object IDLE : ChatHistoryFetchState()
    data object Fetching : ChatHistoryFetchState()
    data object NoMore : ChatHistoryFetchState()
    data object Success : ChatHistoryFetchState()
    data object Error : ChatHistoryFetchState()
}
