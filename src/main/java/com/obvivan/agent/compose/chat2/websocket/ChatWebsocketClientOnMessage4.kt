/*
 * Decodes each raw websocket text frame into a base envelope and routes it by its wire message
 * type to a matching handler. Most types pass the raw string to a deserializer object. Recommend
 * frames are decoded again with the task payload type and, when they carry valid agent
 * recommendations, published to the task repository. Pong-chat frames confirm the user's message,
 * notify send listeners and add a waiting assistant placeholder. Decode failures are logged and
 * the frame is dropped.
 */
package com.obvivan.agent.compose.chat2.websocket

import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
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

/**
 * Called with one text frame. An empty or undecodable string dispatches nothing, because every
 * Throwable from decoding is caught here.
 */
internal fun dispatchWebsocketMessage(client: ChatWebsocketClient, str: String) {
    val msg = try {
        // The nullable serializer lets a JSON null decode to null rather than fail, and a null
        // envelope skips dispatch.
        if (str.isEmpty()) null else AgentJson.json.decodeFromString(
            ChatWebsocketBaseDataBean.serializer(ChatWebsocketReceiveDataBean.serializer()).nullable,
            str
        )
    } catch (th: Throwable) {
        VLOG.e("AgentJson", "decode failed, str: $str - ${th.message}")
        null
    }
    msg?.let {
        // Any type without a branch below reaches the empty else and is ignored.
        val msgType = ChatReceiveMessageType.Companion.fromWireType(it.msgType)
        when (msgType) {
            ChatReceiveMessageType.Notify -> {
                // Notify frames pass false as the last argument to handleServerNotify.
                ServerNotifyDeserializer.handleServerNotify(it.conversationId, it.msgId, str, false)
            }

            ChatReceiveMessageType.Chat -> {
                // Only the chat branch uses the decoded payload, and its cast matches the
                // serializer used for the envelope.
                ServerChatDeserializer.handleChatData(it.conversationId, it.msgId, it.queryId, it.data as ChatWebsocketReceiveDataBean?)
            }

            ChatReceiveMessageType.WebSearch -> {
                ServerWebsearchDeserializer.dispatchMessage(it.conversationId, it.msgId, str)
            }

            ChatReceiveMessageType.Task -> {
                // Task frames also forward the envelope timestamp.
                ServerTaskDeserializer.dispatchTaskMessage(it.conversationId, it.msgId, str, it.timestamp)
            }

            ChatReceiveMessageType.Recommend -> {
                val conversationId = it.conversationId
                val msgId = it.msgId
                // The frame is decoded a second time because the recommend payload uses a
                // different data type than the envelope. A failure here only leaves the payload
                // null.
                val recommendMsg = try {
                    if (str.isEmpty()) null else AgentJson.json.decodeFromString(
                        ChatWebsocketBaseDataBean.serializer(QueryWebsocketReceiveDataBean.serializer()).nullable,
                        str
                    )
                } catch (th: Throwable) {
                    VLOG.e("AgentJson", "decode failed, str: $str - ${th.message}")
                    null
                }
                // Missing fields become empty strings, so the tracking event is still sent when
                // the second decode failed.
                val bizType = recommendMsg?.data?.bizType ?: ""
                val dataType = recommendMsg?.data?.dataType ?: ""
                val tracker = AgentTracker("chat_websocket_server_recommend")
                tracker.putParam(conversationId, "conversation_id")
                tracker.putParam(msgId, "message_id")
                tracker.putParam(bizType, "biz_type")
                tracker.putParam(dataType, "data_type")
                tracker.track()
                val data = recommendMsg?.data
                if (data != null) {
                    val types = Pair(
                        ChatBizType.fromValue(data.bizType),
                        ChatDataType.fromValue(data.dataType)
                    )
                    // Only the Recommend biz type paired with AgentRecommend data is acted on. Any
                    // other pair is tracked and then dropped.
                    if (types == Pair(ChatBizType.Recommend, ChatDataType.AgentRecommend)) {
                        // Recommendations failing valid() are discarded, and the current value is
                        // left unchanged.
                        val dataRecommend = data.dataRecommend.takeIf { recommend -> recommend.valid() }
                        if (dataRecommend != null) {
                            val chatTaskRepo = ServerRecommendDeserializer.chatTaskRepo
                            val message = TaskRecommendMessage(
                                conversationId,
                                mutableStateOf(msgId),
                                recommendList = mutableStateOf(dataRecommend.recommendResult)
                            )
                            // Assigning the value replaces any earlier recommendation message.
                            chatTaskRepo.messageList.taskRecommend.value = message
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
                // The pong is tracked before any state changes, so the event is recorded even if a
                // later step throws.
                val tracker = AgentTracker("chat_websocket_server_pong_chat")
                tracker.putParam(conversationId, "conversation_id")
                tracker.putParam(msgId, "message_id")
                tracker.track()
                // The presenter is told first. Then the user message for this queryId is updated
                // with the server's msgId and timestamp and marked Sent.
                presenter.onPongReceived()
                PongChatDeserializer.chatRepo
                    .updateUserMessage(conversationId, queryId, msgId, timestamp, UserMessageState.Sent)
                // Each send listener receives the server-assigned msgId.
                for (listener in presenter.listeners) {
                    listener.onSendMessage(msgId)
                }
                val chatRepo = PongChatDeserializer.chatRepo
                // Add a waiting assistant placeholder; track when it could not be added.
                val added = chatRepo.addMessage(
                    AssistantChatMessage(
                        conversationId = conversationId,
                        commonChatMessage = mutableStateOf(""),
                        messageState = mutableStateOf(AssistantMessageState.Waiting)
                    )
                )
                // A refused add is only tracked, tagged with the pong_chat source, and nothing is
                // retried.
                if (!added) {
                    ChatTracker.trackAddChatMessageResult("onsite", conversationId, msgId, "pong_chat")
                }
            }

            ChatReceiveMessageType.DetectIntent -> {
                // Detect-intent frames pass the raw string on, like the notify, web search and
                // task frames.
                ServerDetectDeserializer.handleDetectIntent(it.conversationId, it.msgId, str)
            }

            else -> {}
        }
    }
}
