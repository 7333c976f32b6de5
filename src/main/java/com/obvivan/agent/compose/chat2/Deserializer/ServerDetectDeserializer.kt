/*
 * Handles a detect-intent frame from the server. It skips messages already marked finished,
 * decodes the raw JSON into a wrapped DetectIntentReceiveDataBean, and cancels the on-site waiting
 * job once a frame decodes. Each decoded frame with data is tracked and dispatched to
 * ChatTaskRepo. Only frames whose biz type maps to DetectIntent go on to set the yes/no intent
 * flags on the matching assistant message in ChatRepo. Koin dependencies are resolved lazily
 * through a private instance, each once under a lock.
 */
package com.obvivan.agent.compose.chat2.Deserializer

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.data.DetectIntent
import com.obvivan.agent.compose.chat2.data.DetectIntentReceiveDataBean
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ServerDetectDeserializer : KoinComponent {
    companion object {
        private val deserializer = ServerDetectDeserializer()

        private val chatTaskRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            deserializer.get<ChatTaskRepo>()
        }

        private val chatRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            deserializer.get<ChatRepo>()
        }

        private val chatOnSiteService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            deserializer.get<ChatOnSiteService>()
        }

        fun handleDetectIntent(
            conversationId: String,
            msgId: String,
            msgData: String,
        ) {
            // Only an entry equal to true stops processing; a missing or false entry lets the
            // frame through.
            if (chatTaskRepo.messageList.finishMessageMap[msgId] == true) {
                return
            }

            // Empty input and decode failures both yield null
            val data = try {
                // The serializer is nullable, so a JSON null also decodes to null and takes the
                // same log-and-return path.
                if (msgData.isNotEmpty()) {
                    AgentJson.json.decodeFromString(
                        ChatWebsocketBaseDataBean.serializer(DetectIntentReceiveDataBean.serializer()).nullable,
                        msgData,
                    )
                } else {
                    null
                }
            } catch (e: Throwable) {
                // Every Throwable is caught here, so a malformed payload never escapes this
                // method.
                Log.e("AgentJson", "decode failed, str: $msgData - ${e.message}")
                null
            } ?: run {
                VLOG.log("RecoveryServerDetectDeserializer", "DetectIntentReceiveDataBean data is null: $msgData", true)
                return
            }

            // Cancellation happens only after a successful decode, so an undecodable or empty
            // frame leaves the waiting job running.
            chatOnSiteService.cancelWaitingJob()
            // A wrapper with null data returns after cancellation but before tracking and
            // dispatch.
            val type = data.data ?: return
            val used = type.bizType
            val useWebSearch = type.detectIntent.useWebSearch
            val useAgent = type.detectIntent.useAgent
            AgentTracker("chat_websocket_server_detect").apply {
                putParam(conversationId, "conversation_id")
                putParam(msgId, "message_id")
                putParam(used, "biz_type")
                putParam(useWebSearch, "use_web_search")
                putParam(useAgent, "use_task")
            }.track()

            // Dispatch runs for every biz type, before the DetectIntent filter below.
            chatTaskRepo.dispatchChatMessage(
                ChatReceiveMessageType.DetectIntent,
                ChatBizType.fromValue(type.bizType),
                ChatDataType.fromValue(type.dataType),
                msgId,
            )

            if (ChatBizType.fromValue(type.bizType) != ChatBizType.DetectIntent) {
                return
            }

            val msg = data.data ?: return
            // The target id comes from the decoded wrapper, not from the msgId parameter used for
            // the finished check and dispatch.
            val targetMsgId = data.msgId
            // A flag is true only for the exact string "yes"; for example, "Yes" or "no" both give
            // false.
            val intent = DetectIntent(
                mutableStateOf(msg.detectIntent.useWebSearch == "yes"),
                mutableStateOf(msg.detectIntent.useAgent == "yes"),
            )
            val chatMessageList = chatRepo.messages
            // With an empty list, or no assistant message whose id matches, the intent is never
            // attached.
            if (chatMessageList.messageList.value.isNotEmpty()) {
                // Attach the detected intent to the matching assistant message in place
                chatMessageList.messageList.update { list ->
                    list.filterIsInstance<AssistantChatMessage>()
                        .firstOrNull { it.messageId.value == targetMsgId }
                        ?.detectIntent?.value = intent
                    // The same list instance is returned, so the StateFlow sees an equal value and
                    // emits nothing; observers see the change only through the message's
                    // detectIntent state.
                    list
                }
            }
        }
    }
}
