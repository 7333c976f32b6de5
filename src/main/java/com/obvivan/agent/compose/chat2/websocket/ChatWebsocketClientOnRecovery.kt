/*
 * Replays a server recovery payload into the chat state. The payload is decoded as an envelope
 * whose data carries a list of raw message strings. Each string is decoded again so its msgType
 * can be mapped to a ChatRecoveryMessageType. User chat entries are inserted into, or updated in,
 * the UserChatDeserializer chat repo as Sent, and the other known types go to their deserializers.
 * An entry that fails to decode is skipped without stopping the rest.
 */
package com.obvivan.agent.compose.chat2.websocket

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.chathistory.type.ChatRecoveryMessageType
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.Deserializer.ServerChatDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerDetectDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerNotifyDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerTaskDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerWebsearchDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.UserChatDeserializer
import com.obvivan.agent.compose.chat2.data.ChatRecoveryReceiveDataBean
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseData
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.data.ChatWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.data.CommonUserChatContent
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.tracker.ChatTracker
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

// 解析带有 data 的 websocket 消息，失败或为空时返回 null
private fun <T : ChatWebsocketBaseData> decodeBaseDataBean(str: String?, dataSerializer: KSerializer<T>): ChatWebsocketBaseDataBean<T>? {
    // A null or empty string yields null without calling the decoder; otherwise the text is
    // decoded as the generic envelope, with T describing its data field.
    if (str == null) return null
    return try {
        if (str.isNotEmpty()) {
            // The nullable serializer lets a JSON null literal come back as null rather than
            // throwing.
            AgentJson.json.decodeFromString(ChatWebsocketBaseDataBean.serializer(dataSerializer).nullable, str)
        } else {
            null
        }
    } catch (e: Throwable) {
        // Any Throwable is caught, logged with the raw string and mapped to null, so callers see
        // malformed JSON the same way as missing input.
        Log.e("AgentJson", "decode failed, str: $str - ${e.message}")
        null
    }
}

internal class ChatWebsocketClientOnRecovery(
    private val client: ChatWebsocketClient,
    private val message: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val recoveryService = client.chatRecoveryService.value
        // If the outer payload cannot be decoded, the handler returns with nothing replayed.
        val recoveryBean = decodeBaseDataBean(message, ChatRecoveryReceiveDataBean.serializer()) ?: return
        val decodedRecovery = recoveryBean.data
        // Entries are replayed in list order, and a null data or list means no work. The lambda's
        // message shadows the constructor's, so inside the loop it is one entry's raw JSON. An
        // entry that fails to decode skips only itself via return@forEach.
        decodedRecovery?.recoveryList?.forEach { message ->
            VLOG.a("ChatRecoveryService", message, true)

            // 解析消息
            val decoded = decodeBaseDataBean(message, ChatWebsocketReceiveDataBean.serializer()) ?: return@forEach
            VLOG.a("ChatRecoveryService", message, true)
            // For example, "client_chat" maps to UserChat; any unlisted string becomes Unknown,
            // which no branch below handles, so that entry is dropped.
            val messageType = when (decoded.msgType) {
                "server_chat" -> ChatRecoveryMessageType.AssistantChat
                "client_chat" -> ChatRecoveryMessageType.UserChat
                "server_websearch" -> ChatRecoveryMessageType.WebSearch
                "server_task" -> ChatRecoveryMessageType.Task
                "server_notify" -> ChatRecoveryMessageType.Notify
                "server_detect" -> ChatRecoveryMessageType.Detect
                else -> {
                    ChatRecoveryMessageType.Unknown
                }
            }
            if (messageType == ChatRecoveryMessageType.UserChat) {
                val conversationId = decoded.conversationId
                val msgId = decoded.msgId
                val queryId = decoded.queryId
                val timestamp = decoded.timestamp
                // The same entry is decoded a second time with CommonUserChatContent as the data
                // type to read its text; if that yields null, the user entry is ignored.
                val content = decodeBaseDataBean(message, CommonUserChatContent.serializer())?.data
                if (content != null) {
                    val chatRepo = UserChatDeserializer.chatRepo
                    // 已存在则更新状态，否则插入新消息
                    val existing = chatRepo.messages.messageList.value
                        .filterIsInstance<UserChatMessage>()
                        .firstOrNull { it.conversationId == conversationId && it.messageId.value == msgId }
                    // A message already in the list with the same conversationId and messageId is
                    // updated in place, so replaying an entry twice does not add a duplicate; its
                    // state ends up Sent either way.
                    if (existing != null) {
                        existing.queryId.value = queryId
                        existing.commonChatMessage.value = content.text
                        existing.messageState.value = UserMessageState.Sent
                    } else if (!chatRepo.addMessage(
                            UserChatMessage(
                                conversationId = conversationId,
                                queryId = mutableStateOf(queryId),
                                messageId = mutableStateOf(msgId),
                                timestamp = mutableStateOf(timestamp),
                                commonChatMessage = mutableStateOf(content.text),
                                messageState = mutableStateOf(UserMessageState.Sent)
                            )
                        )
                    ) {
                        // A false result from addMessage is only reported to ChatTracker, tagged
                        // as coming from recovery with type user_chat.
                        ChatTracker.trackAddChatMessageResult("recovery", conversationId, msgId, "user_chat")
                    }
                }
            } else if (messageType == ChatRecoveryMessageType.AssistantChat) {
                // Assistant entries pass only the decoded data object, whereas the websearch,
                // task, notify and detect handlers below receive the raw entry string.
                ServerChatDeserializer.handleChatData(
                    decoded.conversationId,
                    decoded.msgId,
                    decoded.queryId,
                    decoded.data
                )
            } else if (messageType == ChatRecoveryMessageType.WebSearch) {
                ServerWebsearchDeserializer.dispatchMessage(
                    decoded.conversationId,
                    decoded.msgId,
                    message
                )
            } else if (messageType == ChatRecoveryMessageType.Task) {
                // Task entries get the outer recovery envelope's timestamp, not the entry's own.
                ServerTaskDeserializer.dispatchTaskMessage(
                    decoded.conversationId,
                    decoded.msgId,
                    message,
                    recoveryBean.timestamp
                )
            } else if (messageType == ChatRecoveryMessageType.Notify) {
                ServerNotifyDeserializer.handleServerNotify(
                    decoded.conversationId,
                    decoded.msgId,
                    message,
                    true
                )
            } else if (messageType == ChatRecoveryMessageType.Detect) {
                ServerDetectDeserializer.handleDetectIntent(
                    decoded.conversationId,
                    decoded.msgId,
                    message
                )
            }
        }
    }

}
