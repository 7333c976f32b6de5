/*
 * Decodes a websocket server notification and routes it by business type. Query notifications can
 * add or update assistant messages in the chat list, start a wait-for-intent job and then reach
 * the task repo. Task notifications are only tracked and passed to the task repo. Ban and appeal
 * notifications hand the finish message to AppAccount. Messages already marked finished are
 * dropped before any decoding.
 */
package com.obvivan.agent.compose.chat2.Deserializer

import android.util.Log
import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
import com.obvivan.agent.compose.chat2.tracker.ChatTracker
import com.obvivan.agent.compose.chat2.tracker.ChatWebsocketTracker
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chattask.data.NotifyType
import com.obvivan.agent.compose.chattask.data.QueryWebsocketReceiveDataBean
import com.obvivan.agent.compose.chattask.data.ReasonType
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo

import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.nullable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The three collaborators are resolved lazily through Koin on first access, so Koin must be
 * started before the first notification arrives.
 */
internal object ServerNotifyDeserializer: KoinComponent {
    private val chatTaskRepo by inject<ChatTaskRepo>()
    private val chatRepo by inject<ChatRepo>()
    private val chatOnSiteService by inject<ChatOnSiteService>()

    fun handleServerNotify(
        conversationId: String,
        msgId: String,
        msgData: String,
        afterNetworkInterruption: Boolean,
    ) {
        // A msgId whose finish flag is true is ignored, so late or repeated notifications cannot
        // change a completed reply; a missing entry is not true and goes on.
        if (chatTaskRepo.messageList.finishMessageMap[msgId] == true) {
            return
        }
        // An empty payload, a JSON null or any decode error all give null, and the return below
        // then drops the notification; only the decode error is logged.
        val baseDataBean = try {
            if (msgData.isNotEmpty()) {
                AgentJson.json.decodeFromString(
                    ChatWebsocketBaseDataBean.serializer(QueryWebsocketReceiveDataBean.serializer()).nullable,
                    msgData
                )
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $msgData - ${e.message}")
            null
        }
        // A decoded envelope with null data is dropped as well.
        val serverData = baseDataBean?.data ?: return
        // The status is mapped once here and used by both the query branch and the task branch.
        val dataType = NotifyType.toDataType(serverData.queryStatus)
        val bizType = ChatBizType.fromValue(serverData.bizType)
        when (bizType) {
            ChatBizType.NotifyQuery -> {
                ChatWebsocketTracker.reportServerNotify(
                    conversationId, msgId, serverData.bizType, serverData.queryStatus, serverData.reason
                )
                // Only the starting status changes the message list; every other query status goes
                // straight to onQueryNotify.
                if (dataType.isQueryStarting()) {
                    if (afterNetworkInterruption) {
                        // Re-add a waiting reply placeholder after the connection was interrupted
                        val waitingMessage = AssistantChatMessage(
                            conversationId = conversationId,
                            commonChatMessage = mutableStateOf(""),
                            messageState = mutableStateOf(AssistantMessageState.Waiting)
                        )
                        // A false result from addMessage is reported to the tracker as a failed
                        // recovery, and handling continues anyway.
                        if (!chatRepo.addMessage(waitingMessage)) {
                            ChatTracker.trackAddChatMessageResult("recovery", conversationId, msgId, "notify")
                        }
                    }
                    // These ids and the timestamp come from the decoded envelope, not from the
                    // msgId parameter.
                    val queryId = baseDataBean.queryId
                    val messageId = baseDataBean.msgId
                    val state = AssistantMessageState.Receiving
                    val timestamp = baseDataBean.timestamp
                    val messageList = chatRepo.messages.messageList
                    // On an empty list there is nothing to update, but the intent job and
                    // onQueryNotify still run.
                    if (messageList.value.isNotEmpty()) {
                        // Update the latest assistant message in place and re-publish the same list
                        messageList.update { list ->
                            list.filterIsInstance<AssistantChatMessage>().lastOrNull()?.let { message ->
                                message.queryId.value = queryId
                                // Only the last assistant message is changed, and the values go
                                // into its own state holders; if the list has no assistant
                                // message, nothing is changed.
                                message.messageId.value = messageId
                                message.messageState.value = state
                                message.timestamp.value = timestamp
                            }
                            list
                        }
                    }

                    // The job is keyed by the envelope's msgId.
                    chatOnSiteService.launchWaitingDetectIntentJob(baseDataBean.msgId)
                }
                // This runs for every query notification, after any starting work above.
                chatTaskRepo.onQueryNotify(
                    conversationId = conversationId,
                    messageId = msgId,
                    sessionId = serverData.sessionId,
                    notifyType = dataType,
                    reasonType = ReasonType.toDataType(serverData.reason),
                    reason = serverData.finishMessage
                )
            }
            // Tracked and forwarded the same way as query notifications, but the message list is
            // never touched.
            ChatBizType.NotifyTask -> {
                ChatWebsocketTracker.reportServerNotify(
                    conversationId, msgId, serverData.bizType, serverData.queryStatus, serverData.reason
                )
                chatTaskRepo.onQueryNotify(
                    conversationId = conversationId,
                    messageId = msgId,
                    sessionId = serverData.sessionId,
                    notifyType = dataType,
                    reasonType = ReasonType.toDataType(serverData.reason),
                    reason = serverData.finishMessage
                )
            }
            // Neither account branch reports to the websocket tracker; any other business type is
            // ignored.
            ChatBizType.NotifyUserBanned -> {//被封禁
                AppAccount.showAccountAppeal(serverData.finishMessage)
            }
            ChatBizType.NotifyUserAppealed -> {
                AppAccount.showAccountSuspension(serverData.finishMessage)
            }
            else -> {}
        }
    }
}
