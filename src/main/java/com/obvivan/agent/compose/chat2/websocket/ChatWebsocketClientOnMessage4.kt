package com.obvivan.agent.compose.chat2.websocket

import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.chat2.Deserializer.PongChatDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerChatDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerDetectDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerNotifyDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerRecommendDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerTaskDeserializer
import com.obvivan.agent.compose.chat2.Deserializer.ServerWebsearchDeserializer
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.data.ChatWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.tracker.ChatTracker
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import com.obvivan.agent.compose.chattask.data.QueryWebsocketReceiveDataBean
import com.obvivan.agent.compose.chattask.data.TaskRecommendMessage
import kotlinx.serialization.builtins.nullable

fun dispatchWebsocketMessage(client: ChatWebsocketClient, str: String) {
    val chatOnSite = client.unusedInjectedB.value
    // An empty string or malformed JSON becomes null and the frame is dropped. Decode errors are
    // logged and never thrown.
    val msg = try {
        if (str.isEmpty()) null else AgentJson.json.decodeFromString(
            ChatWebsocketBaseDataBean.serializer(ChatWebsocketReceiveDataBean.serializer()).nullable,
            str
        )
    } catch (th: Throwable) {
        "decode failed, str: $str - ${th.message}".logError("AgentJson")
        null
    }
    msg?.let {
        val msgType = ChatReceiveMessageType.Companion.fromWireType(it.msgType)
        // Message types without a branch here fall into else and are ignored.
        when (msgType) {
            ChatReceiveMessageType.Notify -> {
                ServerNotifyDeserializer.handleServerNotify(it.conversationId, it.msgId, str, false)
            }

            ChatReceiveMessageType.Chat -> {
                // data was decoded with the ChatWebsocketReceiveDataBean serializer, so this cast
                // matches. A null value is passed through unchanged.
                ServerChatDeserializer.handleChatData(it.conversationId, it.msgId, it.queryId, it.data as ChatWebsocketReceiveDataBean?)
            }

            ChatReceiveMessageType.WebSearch -> {
                ServerWebsearchDeserializer.dispatchMessage(it.conversationId, it.msgId, str)
            }

            ChatReceiveMessageType.Task -> {
                ServerTaskDeserializer.dispatchTaskMessage(it.conversationId, it.msgId, str, it.timestamp)
            }

            ChatReceiveMessageType.Recommend -> {
                val conversationId = it.conversationId
                val msgId = it.msgId
                // The raw string is decoded again, because the first decode used the chat payload
                // shape and recommend data needs the QueryWebsocketReceiveDataBean shape.
                val recommendMsg = try {
                    if (str.isEmpty()) null else AgentJson.json.decodeFromString(
                        ChatWebsocketBaseDataBean.serializer(QueryWebsocketReceiveDataBean.serializer()).nullable,
                        str
                    )
                } catch (th: Throwable) {
                    "decode failed, str: $str - ${th.message}".logError("AgentJson")
                    null
                }
                // The tracking event is still sent when this decode fails, with empty biz_type and
                // data_type.
                val bizType = recommendMsg?.data?.bizType ?: ""
                val dataType = recommendMsg?.data?.dataType ?: ""
                val tracker = AgentTracker("chat_websocket_server_recommend")
                tracker.addParam(conversationId, "conversation_id")
                tracker.addParam(msgId, "message_id")
                tracker.addParam(bizType, "biz_type")
                tracker.addParam(dataType, "data_type")
                tracker.track()
                val data = recommendMsg?.data
                if (data != null) {
                    val types = Pair(
                        ChatBizType.fromValue(data.bizType),
                        ChatDataType.Companion.fromWireType(data.dataType)
                    )
                    // Only the Recommend and AgentRecommend pair updates state. Any other pair is
                    // tracked and then ignored.
                    if (types == Pair(ChatBizType.Recommend, ChatDataType.AgentRecommend)) {
                        // A recommendation that fails valid() is dropped.
                        val dataRecommend = data.dataRecommend.takeIf { recommend -> recommend.valid() }
                        if (dataRecommend != null) {
                            val chatTaskRepo = ServerRecommendDeserializer.chatTaskRepo.value
                            val message = TaskRecommendMessage(
                                conversationId,
                                mutableStateOf(msgId),
                                recommendResult = mutableStateOf(dataRecommend.recommendResult)
                            )
                            // This overwrites any earlier recommendation, so only the latest one
                            // is kept.
                            chatTaskRepo.state.taskRecommend.value = message
                        }
                    }
                }
            }

            ChatReceiveMessageType.PongChat -> {
                val conversationId = it.conversationId
                val msgId = it.msgId
                val queryId = it.queryId
                val timestamp = it.timestamp
                val presenter = client.sendPresenter
                val tracker = AgentTracker("chat_websocket_server_pong_chat")
                tracker.addParam(conversationId, "conversation_id")
                tracker.addParam(msgId, "message_id")
                tracker.track()
                // Order matters here: the presenter is told about the pong, the user message is
                // marked Sent, send listeners get the msgId, and only then is the assistant
                // placeholder added.
                presenter.onPongReceived()
                PongChatDeserializer.chatRepo.value
                    .updateUserMessageState(conversationId, queryId, msgId, timestamp, UserMessageState.Sent)
                for (listener in presenter.sendListeners) {
                    listener.onSent(msgId)
                }
                val chatRepo = PongChatDeserializer.chatRepo.value
                // Add a waiting assistant placeholder; track when it could not be added.
                val added = chatRepo.addMessage(
                    AssistantChatMessage(
                        conversationId = conversationId,
                        content = mutableStateOf(""),
                        state = mutableStateOf(AssistantMessageState.Waiting)
                    )
                )
                if (!added) {
                    ChatTracker.trackAddMessageFailed("onsite", conversationId, msgId, "pong_chat")
                }
            }

            ChatReceiveMessageType.DetectIntent -> {
                ServerDetectDeserializer.handleDetectIntent(it.conversationId, it.msgId, str)
            }

            else -> {}
        }
    }
}
