/*
 * Lists the kinds of message a chat history entry can be: user and assistant chat, user
 * clarification, notification, task, detection, web search, or unknown.
 */
package com.obvivan.agent.capacity.chathistory.type

sealed class ChatHistoryMessageType {
    data object UserChat : ChatHistoryMessageType()
    data object AssistantChat : ChatHistoryMessageType()
    data object UserClarify : ChatHistoryMessageType()
    data object Notify : ChatHistoryMessageType()
    data object Task : ChatHistoryMessageType()
    data object Detect : ChatHistoryMessageType()
    data object WebSearch : ChatHistoryMessageType()
    data object Unknown : ChatHistoryMessageType()

    companion object {

    }
}
