/*
 * Builds outgoing chat websocket messages, turns them into JSON with AgentJson and passes the
 * string to the injected ChatWebsocketClient. Each public method does its work in a coroutine on
 * one shared Main-dispatcher scope. Most sends follow the same path: build or accept a
 * ChatWebsocketBaseDataBean, report it to a tracker, encode it, sometimes log it, then call
 * client.sendMessage. User chat messages also go through ChatRepo. Their bubble is stored as
 * Sending and a 30-second timer is started. Unless onPongReceived cancels the timer first, it
 * marks the message Failed and notifies the registered listeners.
 */
package com.obvivan.agent.compose.chat2.websocket

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.data.AudioSendDataBean
import com.obvivan.agent.compose.chat2.data.ChatSendDataBean
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.data.ClarifyListData
import com.obvivan.agent.compose.chat2.data.ClarifySendBean
import com.obvivan.agent.compose.chat2.data.CloseWsSendDataBean
import com.obvivan.agent.compose.chat2.data.CreateNewChatBean
import com.obvivan.agent.compose.chat2.data.DummySendDataBean
import com.obvivan.agent.compose.chat2.data.InteractSelectData
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.data.VmCmdDataBean
import com.obvivan.agent.compose.chat2.data.VmNoticeDataBean
import com.obvivan.agent.compose.chat2.data.VmSendDataBean
import com.obvivan.agent.compose.chat2.data.VmTaskDataBean
import com.obvivan.agent.compose.chat2.data.buildClarifyData
import com.obvivan.agent.compose.chat2.data.buildCreateNewChatData
import com.obvivan.agent.compose.chat2.data.buildInteractData
import com.obvivan.agent.compose.chat2.data.buildVmNoticeData
import com.obvivan.agent.compose.chat2.data.buildVmReqData
import com.obvivan.agent.compose.chat2.data.buildVmTaskData
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.tracker.ChatWebsocketTracker
import com.obvivan.agent.compose.chat2.ui.ChatSendMessageType
import com.obvivan.agent.compose.chat2.ui.ChatTextType
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * Koin supplies repo and client through inject(), and getKoin below points it at the global
 * container, so Koin must be started before either field is first read.
 */
class ChatWebsocketSendPresenter : KoinComponent {

    /**
     * Built lazily, so the scope and its exception handler exist only once the first send or timer
     * is launched.
     */
    private val scope: CoroutineScope by lazy {
        // Uncaught exceptions from coroutines launched here end up in this handler. It logs the
        // message, or a fixed text when the message is null. In a debug environment it also shows
        // the full stack trace in a toast.
        CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
            VLOG.c("ChatWebsocketSendViewModel", "CoroutineExceptionHandler: ${exception.message
                ?: "Catch unexpected error"}", true)
            if (AgentEnvConfig.isDebugEnv()) {
                ToastViewUtils.showToast(2, exception.stackTraceToString())
                exception.printStackTrace()
            }
        })
    }

    /**
     * Stores user chat bubbles and updates their state: Sending, then Failed when the timer fires.
     */
    private val repo: ChatRepo by inject()

    /**
     * Supplies the current conversationId, the connection state, the last disconnect type and the
     * actual socket send.
     */
    private val client: ChatWebsocketClient by inject()

    /**
     * Holds a single timer slot. Starting a new timer replaces the reference but does not cancel
     * the old job, so cancelWaitingJob can only reach the newest timer.
     */
    private val waitingJob = mutableStateOf<Job?>(null)

    /**
     * Holds the listeners registered by other code; in this class they are only told about send
     * errors, through onSendError, from the timer.
     */
    internal val listeners: ArrayList<IChatWebsocketSendListener> = ArrayList()

    /**
     * Cancels the current timer if there is one and empties the slot, so a later pong finds
     * nothing to cancel.
     */
    private fun cancelWaitingJob() {
        waitingJob.value?.cancel()
        waitingJob.value = null
    }

    /**
     * 30秒内未完成则将用户消息标记为失败
     */
    fun launchUserChatMessageWaitingJob(message: String) {
        // The message parameter is the message id: sendUserMessage passes sendBean.msgId. That id
        // is what the repo uses to find the bubble.
        waitingJob.value = scope.launch {
            delay(30_000L)
            // This runs only if the 30 000 ms delay finishes without cancellation, meaning no pong
            // arrived in time. The message is marked Failed and stamped with the current time.
            repo.updateUserMessage(client.conversationId, "", message, System.currentTimeMillis(), UserMessageState.Failed)
            // Launched in scope rather than as a child of this job.
            scope.launch {
                for (listener in listeners) {
                    listener.onSendError(message)
                }
            }
            // Clears the waitingJob reference only while it is still this job; a newer message's
            // timer keeps running.
            if (waitingJob.value == coroutineContext[Job]) waitingJob.value = null
        }
    }

    /**
     * The server answered the user message, so its failure timer is cancelled.
     */
    fun onPongReceived() {
        // Only the most recently started timer is cancelled. An older message whose timer was
        // replaced in the slot can still be marked Failed.
        cancelWaitingJob()
    }

    /**
     * 检查ws状态，需要时重连
     */
    fun wsStateCheck() {
        // Reads the connection state at the moment the coroutine runs, not when wsStateCheck is
        // called. The state goes into the reconnect tracker event.
        scope.launch {
            val wsConnectionStateData = client.connectionState.value
            AgentTracker("chat_websocket_reconnect").apply {
                putParam("reconnect", "type")
                putParam(wsConnectionStateData.state, "state")
                track()
            }
            // Reconnects unless a last disconnect type is recorded and it says no reconnect is
            // needed. A null lastDisconnectType counts as false, so the client reconnects.
            if (!(client.lastDisconnectType?.noNeedReconnect() ?: false)) client.connectSocket()
        }
    }


    /**
     * 新建会话
     */
    fun sendCreateNewChatMessage() {
        scope.launch {
            // Only the conversation id is supplied. The message id read by the tracker below comes
            // from buildCreateNewChatData.
            val sendMsg = buildCreateNewChatData(conversationId = client.conversationId)

            //do tracker
            AgentTracker("chat_websocket_client_init_chat").apply {
                putParam(sendMsg.conversationId, "conversation_id")
                putParam(sendMsg.msgId, "message_id")
                track()
            }

            // If encoding throws, the error is logged under the AgentJson tag and the fallback
            // string is still passed to client.sendMessage. Every encode block in this class works
            // the same way.
            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(CreateNewChatBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }
            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 发送client_session消息
     */
    fun sendClientSession(sessionId: String) {
        scope.launch {
            // runCatching holds any exception from building, tracking or sending, so the scope's
            // exception handler never sees failures in this method.
            runCatching {
                // The session id travels in clientSession, with bizType fixed to client_session,
                // inside a VM request envelope.
                val sendMsg = buildVmReqData(conversationId = client.conversationId, data = VmSendDataBean(clientSession = sessionId, bizType = "client_session"))
                ChatWebsocketTracker.reportClientSession(
                    sendMsg.conversationId, sendMsg.msgId, sendMsg.data?.bizType ?: "", sessionId)

                val sendMsgStr = try {
                    AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(VmSendDataBean.serializer()), sendMsg).toString()
                } catch (e: Throwable) {
                    Log.e("AgentJson", "encode failed, ${e.message}")
                    ""
                }

                VLOG.a("ChatWebsocketSendViewModel", "VmManager clientSession sendToVm: $sendMsgStr", true)
                client.sendMessage(sendMsgStr)
            }
        }
    }

    /**
     * VM状态通知
     */
    fun sendNoticeMessage() {
        scope.launch {
            // Sends a notice whose bizType is vm_idle; there are no other fields in the data.
            val sendMsg = buildVmNoticeData(conversationId = client.conversationId, data = VmNoticeDataBean(bizType = "vm_idle"))

            //do tracker
            AgentTracker("chat_websocket_client_notify").apply {
                putParam(sendMsg.conversationId, "conversation_id")
                putParam(sendMsg.msgId, "message_id")
                putParam(sendMsg.data?.bizType ?: "", "biz_type")
                track()
            }

            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(VmNoticeDataBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }
            VLOG.a("ChatWebsocketSendViewModel", "send vm_idle", false)
            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 回复选项
     */
    fun sendInteractMessage(messageId: String, options: List<ClarifySendBean>) {
        // Unlike most send methods, the outer try/catch here logs any failure from building,
        // tracking or sending through VLOG.b instead of letting it reach the scope handler.
        scope.launch {
            try {
                // The current time, the id of the message being answered, the conversation id and
                // the chosen options go into the interact envelope.
                val sendMsg = buildInteractData(System.currentTimeMillis(), messageId, client.conversationId, options)

                //do tracker
                AgentTracker("chat_websocket_client_task").apply {
                    putParam(sendMsg.conversationId, "conversation_id")
                    putParam(sendMsg.msgId, "message_id")
                    putParam(sendMsg.data?.bizType ?: "", "biz_type")
                    track()
                }

                val sendMsgStr = try {
                    AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(InteractSelectData.serializer()), sendMsg).toString()
                } catch (e: Throwable) {
                    Log.e("AgentJson", "encode failed, ${e.message}")
                    ""
                }
                VLOG.a("ChatWebsocketSendViewModel", "Interact message sent: $messageId", false)
                client.sendMessage(sendMsgStr)
            } catch (e: Throwable) {
                VLOG.b("ChatWebsocketSendViewModel", "Send interact failed", e)
            }
        }
    }

    /**
     * 回复澄清
     */
    fun sendClarifyMessage(messageId: String, clarifyList: List<ClarifySendBean>) {
        // The outer try/catch works the same way as in sendInteractMessage: failures are logged
        // here and do not reach the scope handler.
        scope.launch {
            try {
                val sendMsg = buildClarifyData(System.currentTimeMillis(), messageId, client.conversationId, clarifyList)

                //do tracker
                AgentTracker("chat_websocket_client_clarify").apply {
                    putParam(sendMsg.conversationId, "conversation_id")
                    putParam(sendMsg.msgId, "message_id")
                    track()
                }

                val sendMsgStr = try {
                    AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(ClarifyListData.serializer()), sendMsg).toString()
                } catch (e: Throwable) {
                    Log.e("AgentJson", "encode failed, ${e.message}")
                    ""
                }
                VLOG.a("ChatWebsocketSendViewModel", "Clarify message sent: $messageId", false)
                client.sendMessage(sendMsgStr)
            } catch (e: Throwable) {
                VLOG.b("ChatWebsocketSendViewModel", "Send clarify failed", e)
            }
        }
    }

    /**
     * 发送任务
     */
    fun sendTaskMessage(messageId: String, queryId: String, bizType: String) {
        // Unlike the other built messages, which take their message id from the builder, this one
        // uses the messageId and queryId given by the caller.
        scope.launch {
            // The caller supplies messageId, queryId and the task's bizType.
            val sendMsg = buildVmTaskData(msgId = messageId, conversationId = client.conversationId, queryId = queryId, data = VmTaskDataBean(bizType = bizType))

            //do tracker
            AgentTracker("chat_websocket_client_task").apply {
                putParam(sendMsg.conversationId, "conversation_id")
                putParam(sendMsg.msgId, "message_id")
                putParam(sendMsg.data?.bizType ?: "", "biz_type")
                track()
            }

            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(VmTaskDataBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }

            // Only the bizType is logged, not the encoded payload.
            VLOG.a("ChatWebsocketSendViewModel", "send $bizType", false)
            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 启动vm
     */
    fun sendStartVm() {
        scope.launch {
            // The message type is set explicitly to ChatSendMessageType.ClientStartVM and the
            // bizType is fixed to game.
            val sendMsg = buildVmTaskData(conversationId = client.conversationId, msgType = ChatSendMessageType.ClientStartVM, data = VmTaskDataBean(bizType = "game"))

            //do tracker
            AgentTracker("chat_websocket_client_start_vm").apply {
                putParam(sendMsg.conversationId, "conversation_id")
                putParam(sendMsg.msgId, "message_id")
                track()
            }

            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(VmTaskDataBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }
            VLOG.a("ChatWebsocketSendViewModel", "VmManager send client_start_vm", true)
            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 延长vm使用时长
     */
    fun sendExtendVmDuration() {
        scope.launch {
            throw NullPointerException()
        }
    }

    /**
     * 发送Vm连接状态
     */
    fun sendVmConnectState() {
        scope.launch {
            throw NullPointerException()
        }
    }

    /**
     * 发送音频消息
     */
    fun sendAudio(sendMsg: ChatWebsocketBaseDataBean<AudioSendDataBean>) {
        // The bean arrives already built, so its conversation id and message id come from the
        // caller, not from client.conversationId.
        scope.launch {
            val sendMsgStr = kotlin.runCatching {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(AudioSendDataBean.serializer()), sendMsg).toString()
            }.getOrElse {
                Log.e("AgentJson", "encode failed, ${it.message}")
                ""
            }
            // do tracker
            AgentTracker("chat_websocket_client_audio").apply {
                putParam(sendMsg.conversationId, "conversation_id")
                putParam(sendMsg.msgId, "message_id")
                putParam(sendMsg.data?.bizType ?: "", "biz_type")
                track()
            }

            // The whole encoded audio payload is written to VLOG.
            VLOG.a("ChatWebsocketSendViewModel", sendMsgStr, false)
            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 升级vm消息
     */
    fun sendClientUpgradeVm(sendMsg: ChatWebsocketBaseDataBean<DummySendDataBean>) {
        scope.launch {
            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(DummySendDataBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }

            // do tracker
            ChatWebsocketTracker.reportClientCloseDefault(
                sendMsg.conversationId, sendMsg.msgId)

            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 降级vm消息
     */
    fun sendClientDowngradeVm(sendMsg: ChatWebsocketBaseDataBean<DummySendDataBean>) {
        scope.launch {
            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(DummySendDataBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }

            // do tracker
            ChatWebsocketTracker.reportClientCloseDefault(
                sendMsg.conversationId, sendMsg.msgId)

            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 关闭ws消息
     */
    fun sendClientClose(sendMsg: ChatWebsocketBaseDataBean<CloseWsSendDataBean>) {
        scope.launch {
            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(CloseWsSendDataBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }

            // do tracker
            ChatWebsocketTracker.reportClientClose(
                sendMsg.conversationId, sendMsg.msgId, sendMsg.data?.bizType ?: "")

            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 切换vm消息
     */
    fun sendClientExchangeVm(sendMsg: ChatWebsocketBaseDataBean<DummySendDataBean>) {
        scope.launch {
            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(DummySendDataBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }

            // do tracker
            ChatWebsocketTracker.reportClientCloseDefault(
                sendMsg.conversationId, sendMsg.msgId)

            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * 发送adb命令
     */
    fun sendAdbCmd(sendMsg: ChatWebsocketBaseDataBean<VmCmdDataBean>) {
        // Sends the command without any tracker event and without any log line.
        scope.launch {
            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(VmCmdDataBean.serializer()), sendMsg).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }

            client.sendMessage(sendMsgStr)
        }
    }


    /**
     * 用户发送聊天消息
     */
    fun sendUserMessage(sendBean: ChatWebsocketBaseDataBean<ChatSendDataBean>, textType: ChatTextType) {
        // The steps run in order: store or refresh the bubble, start the failure timer, track,
        // encode, send. Because the timer starts before sendMessage, a send that never gets a pong
        // still turns Failed after 30 s.
        scope.launch {
            // The user's bubble shows as Sending until server_pong_chat marks it Sent, or the
            // 30 s timer marks it Failed; a resend reuses the bubble of its message id.
            if (!repo.addMessage(UserChatMessage(
                    conversationId = sendBean.conversationId,
                    messageId = mutableStateOf(sendBean.msgId),
                    timestamp = mutableStateOf(sendBean.timestamp),
                    commonChatMessage = mutableStateOf(sendBean.data?.action.orEmpty()),
                    messageState = mutableStateOf(UserMessageState.Sending),
                ))
            ) {
                // addMessage returned false, so a bubble with this message id already exists. Its
                // timestamp is reset to the bean's timestamp and it goes back to Sending.
                repo.updateUserMessage(sendBean.conversationId, null, sendBean.msgId, sendBean.timestamp, UserMessageState.Sending)
            }
            // Passes the message id, not the text, so the timer can later find the same bubble in
            // the repo.
            launchUserChatMessageWaitingJob(sendBean.msgId)
            // do tracker
            AgentTracker("chat_websocket_client_chat").apply {
                putParam(sendBean.conversationId, "conversation_id")
                putParam(sendBean.msgId, "message_id")
                // The text type only reaches the tracker; nothing in the encoded payload depends
                // on it.
                putParam(textType.value, "text_type")
                track()
            }

            val sendMsgStr = try {
                AgentJson.json.encodeToJsonElement(ChatWebsocketBaseDataBean.serializer(ChatSendDataBean.serializer()), sendBean).toString()
            } catch (e: Throwable) {
                Log.e("AgentJson", "encode failed, ${e.message}")
                ""
            }

            // The full encoded chat payload, including the user's text, is written to VLOG.
            VLOG.a("ChatWebsocketSendViewModel", "sendTo4o: $sendMsgStr", false)
            client.sendMessage(sendMsgStr)
        }
    }

    /**
     * Injected fields are looked up in the global Koin container instead of a scoped one.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
