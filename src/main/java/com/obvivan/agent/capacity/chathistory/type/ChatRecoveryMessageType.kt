/*
 * Lists the kinds of message used in chat recovery; it matches ChatHistoryMessageType except that
 * it has no user clarification kind.
 */
package com.obvivan.agent.capacity.chathistory.type

sealed class ChatRecoveryMessageType {
    data object UserChat : ChatRecoveryMessageType()
    data object AssistantChat : ChatRecoveryMessageType()
    data object Notify : ChatRecoveryMessageType()
    data object Task : ChatRecoveryMessageType()
    data object Detect : ChatRecoveryMessageType()
    data object WebSearch : ChatRecoveryMessageType()
    data object Unknown : ChatRecoveryMessageType()

    companion object {

    }
}
