/*
 * Keeps an in-memory chat history in a state flow of messages. New messages enter through
 * addMessage, which rejects a repeated conversation and message id pair. Streamed assistant text
 * and user send results are then written into the existing message objects' own value holders, and
 * no new list is built for them.
 */
package com.obvivan.agent.compose.chat2.repo

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.ChatMessage
import com.obvivan.agent.compose.chat2.data.ChatMessageList
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatRole
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import kotlinx.coroutines.flow.update

class ChatRepo {
    // 先不做持久化
    val messages = ChatMessageList()

    /**
     * Returns false and leaves the list unchanged when a message with the same conversationId and
     * messageId is already present. For example, adding c1/m1 twice appends only once.
     */
    fun addMessage(message: ChatMessage): Boolean {
        // 首先检查是否存在，存在就不再添加
        var isExisted: ChatMessage? = null
        // The scan is linear over the whole history, so each add costs time in proportion to the
        // list length.
        for (item in messages.messageList.value) {
            val conversationId = item.conversationId
            val messageId = item.messageId.value
            if (conversationId == message.conversationId && messageId == message.messageId.value) {
                isExisted = item
                break
            }
        }
        if (isExisted != null) {
            VLOG.a("ChatRepo", "checkMessageListKeyExists already exists: $isExisted", true)
        }
        if (isExisted != null) {
            // 已经存在，则不添加，直接返回
            return false
        }
        // Appending builds a new list, so collectors of the flow see a new value.
        messages.messageList.update { oldList ->
            oldList + message
        }
        return true
    }

    fun lastMessage(): ChatMessage? {
        return messages.messageList.value.lastOrNull()
    }

    /**
     * Walks backwards and matches on the role name, not on the message type;
     * updateAssistantMessage below selects by type instead.
     */
    fun findLastAssistantMessage(): ChatMessage? {
        val messageList = messages.messageList.value
        for (i in messageList.indices.reversed()) {
            val message = messageList[i]
            val role = ChatRole.fromRoleName(message.role)
            if (role == ChatRole.Assistant) {
                return message
            }
        }
        return null
    }

    fun updateAssistantMessage(
        state: AssistantMessageState?,
        queryId: String,
        messageId: String,
        message: String,
        replace: Boolean
    ) {
        // With no messages there is nothing to edit; a list with no AssistantChatMessage is also
        // left alone by the null check below.
        if (this.messages.messageList.value.isEmpty()) {
            return
        }
        this.messages.messageList.update { oldList ->
            val lastMessage = oldList.filterIsInstance<AssistantChatMessage>().lastOrNull()
            if (lastMessage != null) {
                lastMessage.queryId.value = queryId
                lastMessage.messageId.value = messageId
                // A null state keeps the current state, while queryId and messageId are always
                // overwritten.
                lastMessage.messageState.value = state ?: lastMessage.messageState.value
                // Appending joins streamed chunks, so "Hel" followed by "lo" gives "Hello".
                if (replace) {
                    lastMessage.commonChatMessage.value = message
                } else {
                    lastMessage.commonChatMessage.value =
                        lastMessage.commonChatMessage.value + message
                }
            }
            // The same list is returned, so the flow does not emit; the change shows only through
            // the message's own holders.
            oldList
        }
    }

    fun updateUserMessage(conversationId: String, queryId: String?, messageId: String?, timestamp: Long, state: UserMessageState?) {
        this.messages.messageList.update { oldList ->
            val lastMessage =
                oldList.filterIsInstance<UserChatMessage>().find { it.conversationId == conversationId && it.messageId.value == messageId }
            if (lastMessage != null) {
                // Null queryId or state keeps the old value, but the timestamp is always replaced.
                lastMessage.queryId.value = queryId ?: lastMessage.queryId.value
                lastMessage.messageState.value = state ?: lastMessage.messageState.value
                lastMessage.timestamp.value = timestamp
            }
            oldList
        }
    }
}
