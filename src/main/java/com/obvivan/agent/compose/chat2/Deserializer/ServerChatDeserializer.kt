/*
 * Turns one server chat frame into an assistant-message update. It maps the frame's data type to a
 * message state, picks which text field to show, and hands both to ChatRepo. A private instance
 * lets the companion pull ChatRepo and ChatOnSiteService from Koin lazily, each resolved once
 * under a lock on first use. Frames other than plain Markdown are reported to the tracker.
 * Thinking and markdown types also stop the on-site waiting state before the repository is
 * updated.
 */
package com.obvivan.agent.compose.chat2.Deserializer

import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.chat2.data.ChatWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ServerChatDeserializer : KoinComponent {

    companion object {
        private val deserializer = ServerChatDeserializer()

        private val chatRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            deserializer.get<ChatRepo>()
        }
        private val chatOnSiteService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            deserializer.get<ChatOnSiteService>()
        }

        fun handleChatData(
            conversationId: String,
            msgId: String,
            queryId: String,
            data: ChatWebsocketReceiveDataBean?,
        ) {
            // A null frame ends handling here, with no tracking, no waiting cancellation and no
            // repository update.
            data ?: return
            val dataType = ChatDataType.fromValue(data.dataType)
            // Plain Markdown chunks are not tracked, while every other type, including the start
            // and finish markers, is.
            if (dataType != ChatDataType.Markdown) {
                AgentTracker("chat_websocket_server_chat").apply {
                    putParam(conversationId, "conversation_id")
                    putParam(msgId, "message_id")
                    putParam(dataType.value, "data_type")
                }.track()
            }
            val thinking = dataType == ChatDataType.ThinkingStart
            val content = dataType == ChatDataType.MarkdownStart
                    || dataType == ChatDataType.MarkdownInSensitive
                    || dataType == ChatDataType.Markdown

            // Only thinking and markdown types cancel the waiting state; any other type leaves it
            // as it is.
            if (thinking
                || dataType == ChatDataType.MarkdownStart
                || dataType == ChatDataType.ThinkingFinished
                || dataType == ChatDataType.MarkdownInSensitive
                || dataType == ChatDataType.Markdown
                || dataType == ChatDataType.MarkdownFinish
            ) {
                chatOnSiteService.notifyWaitingCancelled()
            }

            // The branches are checked in order. ThinkingStart and ThinkingFinished both give
            // Thinking, not Received. MarkdownInSensitive gives Receiving, MarkdownFinish gives
            // Received, and anything else gives Idle.
            val state = when {
                thinking || dataType == ChatDataType.ThinkingFinished -> AssistantMessageState.Thinking
                content -> AssistantMessageState.Receiving
                dataType == ChatDataType.MarkdownFinish -> AssistantMessageState.Received
                else -> AssistantMessageState.Idle
            }

            // Insensitive frames carry their text in insensitiveResp and the others in text; the
            // last argument below tells the repository which kind it received.
            val text = if (dataType == ChatDataType.MarkdownInSensitive) {
                data.content.insensitiveResp
            } else {
                data.content.text
            }
            chatRepo.updateAssistantMessage(
                state,
                queryId,
                msgId,
                text,
                dataType == ChatDataType.MarkdownInSensitive,
            )
        }

    }

}
