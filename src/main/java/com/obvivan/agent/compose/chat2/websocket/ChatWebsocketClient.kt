/*
 * Runs the chat websocket. It connects, then decodes each text frame into a generic envelope and
 * records its query and seq ids. It then routes the frame by message type. Init marks the socket
 * connected and starts chat or VM setup. Chat-like frames go to dispatchWebsocketMessage on Main,
 * and Recovery frames are replayed once. VmSession frames drive the VM device repo and manager,
 * Audio frames pass ASR text to listeners, and VmCmdResp output is appended to the command list.
 * connectSocket retries with a watchdog job, and onDisconnected reconnects unless the disconnect
 * type says not to. Outgoing frames are built with the conversationId from the last Init and
 * handed to ChatWebsocketSendPresenter. The shared ids, base data and connection state are Compose
 * mutable states.
 */
package com.obvivan.agent.compose.chat2.websocket

import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.vm.repo.VmAdbCmdRepo
import com.obvivan.agent.capacity.websocket.AgentWebSocketClient
import com.obvivan.agent.capacity.websocket.IWebsocketClientParam
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketConnectFailedType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketState
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.AudioSendDataBean
import com.obvivan.agent.compose.chat2.data.AudioWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.data.ChatSendDataBean
import com.obvivan.agent.compose.chat2.data.ChatUserControl
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.data.ChatWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.data.ClarifySendBean
import com.obvivan.agent.compose.chat2.data.buildAudioReqData
import com.obvivan.agent.compose.chat2.data.buildChatReqData
import com.obvivan.agent.compose.chat2.data.buildCloseWsReqData
import com.obvivan.agent.compose.chat2.data.buildDowngradeVmReqData
import com.obvivan.agent.compose.chat2.data.buildExchangeVmReqData
import com.obvivan.agent.compose.chat2.data.buildUpgradeVmReqData
import com.obvivan.agent.compose.chat2.data.buildVmAdbCmdReqData
import com.obvivan.agent.compose.chat2.data.VmCmdRespReceiveDataBean
import com.obvivan.agent.compose.chat2.data.VmWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.service.ChatRecoveryService
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chat2.ui.ChatSendMessageType
import com.obvivan.agent.compose.chat2.ui.ChatTextType
import com.obvivan.agent.compose.chat2.ui.IChatWebsocketListener
import com.obvivan.agent.compose.chattask.data.TaskRecommendMessage
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.repo.VmProcessRepo
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceInitInfo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmFailType
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import com.obvivan.agent.util.AppUtils
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.inject

/**
 * Supplies the base AgentWebSocketClient with its scope, name and frame callbacks. The inject()
 * delegates below are resolved from Koin on first access, not at construction.
 */
class ChatWebsocketClient constructor(
    internal val chatRepo: ChatRepo,
) : AgentWebSocketClient() {

    internal val tag = "ChatWebsocketClient"

    /**
     * Uses a plain Job, not a supervisor. An uncaught failure in any coroutine launched here
     * cancels the whole scope, and later launches on it will not run.
     */
    private val coroutineScope by lazy {
        CoroutineScope(Job() + Dispatchers.Default + CoroutineName("ChatWebsocketClient"))
    }

    /**
     * The base class and every launch in this class share this one lazily created scope, so they
     * share one lifetime.
     */
    public override val scope: CoroutineScope
        get() = coroutineScope

    override val name: String
        get() = tag

    internal val chatTaskRepo: ChatTaskRepo by inject()

    /**
     * Every outgoing frame from the send methods below passes through this presenter.
     */
    internal val sendPresenter = ChatWebsocketSendPresenter()

    /**
     * Gives the delegated getter its own JVM name, so it does not share a signature with the
     * public getVmWrapper() further down.
     */
    @get:JvmName("vmWrapperValue")
    private val vmWrapper: AgentVmWrapper by inject()

    private val vmDeviceRepo: VmDeviceRepo by inject()

    private val vmAdbCmdRepo: VmAdbCmdRepo by inject()

    private val vmProcessRepo: VmProcessRepo by inject()

    private val taskStateProcessRepo: TaskStateProcessRepo by inject()

    /**
     * queryId and seqId are overwritten only by incoming frames that carry both values. resetState
     * clears them.
     */
    val queryIdState = mutableStateOf("")
    var queryId by queryIdState
    val seqIdState = mutableStateOf("")
    var seqId by seqIdState
    /**
     * Starts as an empty envelope, is replaced by each Init frame and is reset by resetState.
     * conversationId reads from it, so a send made before Init carries the empty bean's
     * conversationId.
     */
    val baseDataState = mutableStateOf(ChatWebsocketBaseDataBean<ChatWebsocketReceiveDataBean>())
    var baseData by baseDataState

    /**
     * The type of the last disconnect; null until the first one. A reconnect is skipped only when
     * it reports noNeedReconnect.
     */
    var lastDisconnectType: AgentWebsocketDisconnectType? = null

    val conversationId: String
        get() = baseData.conversationId

    /**
     * Notified in insertion order from both scope coroutines and Main.
     */
    val listeners: ArrayList<IChatWebsocketListener> = arrayListOf()


    /**
     * Taken from the Init payload. It gates whether a Recovery frame is replayed and is cleared
     * after any Recovery frame.
     */
    var hasRecovery by mutableStateOf(false)

    /**
     * The headers are built again on every connect from the current ids, see
     * [ChatWebsocketClientParam].
     */
    internal val chatWebsocketParam: IWebsocketClientParam = ChatWebsocketClientParam(this)

    /**
     * The chat connection state; websocketState reads and writes the same holder.
     */
    val connectionState = mutableStateOf<AgentWebsocketState>(AgentWebsocketState.Idle)
    var websocketState by connectionState

    /**
     * Raw frames are logged only in debug builds.
     */
    private fun logDebug(msg: String) {
        if (AgentEnvConfig.isDebug()) {
            VLOG.d(tag, msg, false)
        }
    }

    /**
     * Decodes the frame once with the chat payload serializer to read its type and ids. For VM,
     * audio and command-reply types it decodes the same raw text again with that type's own
     * payload serializer.
     */
    override suspend fun onTextMessage(rawStr: String) {
        logDebug("onMessage: $rawStr")

        // Yields null for an empty string, for a JSON null literal (the serializer is nullable),
        // or when decoding throws. All three cases end in the early return below.
        val data = try {
            rawStr?.takeIf { it.isNotEmpty() }?.let {
                AgentJson.json.decodeFromString(
                    ChatWebsocketBaseDataBean.serializer(
                        ChatWebsocketReceiveDataBean.serializer()
                    ).nullable, it
                )
            }
        } catch (e: Throwable) { // json serialize can crash
            VLOG.e("AgentJson", "decode failed, str: $rawStr - ${e.message}")
            null
        }
        if (data == null) {
            VLOG.d(tag, "ChatWebsocketClient onMessage decode error: $rawStr")
            return
        }
        // Example: a frame with queryId "q2" but an empty seqId leaves both previous ids in place.
        if (data.queryIdAndSeqIdNotEmpty()) {
            queryId = data.queryId
            seqId = data.seqId
        }
        when (val msgType = ChatReceiveMessageType.fromWireType(data.msgType)) {
            ChatReceiveMessageType.Init -> {
                // Init replaces baseData wholesale, so the conversationId used by every later send
                // changes here.
                baseData = data
                data.data?.let {
                    hasRecovery = it.hasRecovery
                }
                val initTracker = AgentTracker("chat_websocket_server_init")
                initTracker.putParam(data.conversationId, "conversation_id")
                initTracker.putParam(data.msgId, "message_id")
                // has_recovery is tracked as 1 for true and 2 for false.
                initTracker.putParam(if (hasRecovery) 1 else 2, "has_recovery")
                initTracker.putParam(data.data?.bizType ?: "", "biz_type")
                initTracker.track()
                // Set here as well as by connectSocket, so an Init frame also marks the socket
                // connected.
                websocketState = AgentWebsocketState.Connected
                val initData = data.data
                if (initData != null) {
                    when (ChatBizType.fromValue(initData.bizType)) {
                        ChatBizType.InitChat -> {
                            VLOG.d("VmManager", rawStr, true)
                            // Only the InitChat biz type stops the connect watchdog here; other
                            // Init biz types leave it running.
                            cancelWaitingJob()
                            listeners.forEach {
                                it.initChat(hasRecovery)
                            }
                            // websocketState was just set to Connected, so checkConnectingState
                            // returns false and setIdleTimeout is still reached unless a listener
                            // changed the state in between.
                            if (AgentAccount.config2.vmInit) {
                                showConnectionStateToast(websocketState, false)
                                if (checkConnectingState()) return
                            }
                            vmWrapper.vmManager.setIdleTimeout(initData.vmIdleTimeout)
                        }
                        ChatBizType.NewChat -> {
                            // 新会话无需额外处理
                        }
                        else -> {
                        }
                    }
                }
            }
            // These types switch to Main and pass the raw text to dispatchWebsocketMessage.
            // onTextMessage suspends until that handling finishes.
            ChatReceiveMessageType.Notify,
            ChatReceiveMessageType.Chat,
            ChatReceiveMessageType.WebSearch,
            ChatReceiveMessageType.Task,
            ChatReceiveMessageType.Recommend,
            ChatReceiveMessageType.PongChat,
            ChatReceiveMessageType.DetectIntent -> withContext(Dispatchers.Main) {
                dispatchWebsocketMessage(this@ChatWebsocketClient, rawStr)
            }
            ChatReceiveMessageType.Recovery -> {
                // takeUnless returns the client when hasRecovery is false, so the block runs and
                // the frame is dropped. When hasRecovery is true it returns null and the replay
                // below runs.
                takeUnless { hasRecovery }?.also {
                    // 非重连的recovery， 直接不处理
                    hasRecovery = false
                    return
                }
                withContext(Dispatchers.Main) {
                    // The recovery handler is invoked with the Main coroutine scope as its
                    // receiver.
                    ChatWebsocketClientOnRecovery(this@ChatWebsocketClient, rawStr).invoke(this)
                }
                val recoveryTracker = AgentTracker("chat_websocket_recovery")
                recoveryTracker.putParam(data.conversationId, "conversation_id")
                recoveryTracker.putParam(data.msgId, "message_id")
                recoveryTracker.putParam(data.data?.bizType ?: "", "biz_type")
                recoveryTracker.track()
                // Clearing the flag means only the first Recovery frame after an Init that
                // reported hasRecovery is replayed.
                hasRecovery = false
            }
            ChatReceiveMessageType.VmSession -> {
                VLOG.d("VmManager", rawStr, true)
                // Decodes the raw text again with the VM payload type. The session tracker below
                // fires even when this fails, with empty biz_type and vm_id.
                val vmData = try {
                    rawStr?.takeIf { it.isNotEmpty() }?.let {
                        AgentJson.json.decodeFromString(
                            ChatWebsocketBaseDataBean.serializer(
                                VmWebsocketReceiveDataBean.serializer()
                            ).nullable, it
                        )
                    }
                } catch (e: Throwable) { // json serialize can crash
                    VLOG.e("AgentJson", "decode failed, str: $rawStr - ${e.message}")
                    null
                }
                val sessionTracker = AgentTracker("chat_websocket_server_session")
                sessionTracker.putParam(data.conversationId, "conversation_id")
                sessionTracker.putParam(data.msgId, "message_id")
                sessionTracker.putParam(vmData?.data?.bizType ?: "", "biz_type")
                sessionTracker.putParam(vmData?.data?.vmId ?: "", "vm_id")
                sessionTracker.track()
                if (vmData == null) return
                val sessionData = vmData.data ?: return
                when (ChatBizType.fromValue(sessionData.bizType)) {
                    // If vmInit is set, it may restart the connect first. Then it marks the device
                    // Unstart and tells the VM manager and every listener.
                    ChatBizType.VmUnStart -> {
                        if (AgentAccount.config2.vmInit) {
                            showConnectionStateToast(websocketState, false)
                            checkConnectingState()
                        }
                        vmDeviceRepo.updateState(VmDeviceState.Unstart)
                        vmWrapper.vmManager.onVmUnStart()
                        listeners.forEach {
                            it.vmUnStart()
                        }
                    }
                    ChatBizType.InitVm -> {
                        vmDeviceRepo.updateState(VmDeviceState.Starting)
                        vmWrapper.vmManager.onVmStarting()
                    }
                    // Shows the reason only when it is non-empty. onVmFailed is called for every
                    // fail type except NoMoreExchange, and the result tracker always records a
                    // failure.
                    ChatBizType.VmFailed -> {
                        if (sessionData.reason.isNotEmpty()) {
                            ToastViewUtils.showToast(2, sessionData.reason)
                        }
                        val failType = VmFailType.fromCode(sessionData.code)
                        if (failType != VmFailType.NoMoreExchange) {
                            if (failType != VmFailType.ServerBusy && failType != VmFailType.MobileSourcesInsufficient) {
                                vmWrapper.onVmFailed(sessionData.code, sessionData.reason)
                            } else {
                                vmWrapper.onVmFailed(sessionData.code, sessionData.reason)
                            }
                        }
                        val resultTracker = AgentTracker("get_cloudphone_result")
                        resultTracker.putParam(false, "is_success")
                        resultTracker.track()
                    }
                    // Session data is applied only when checkConnectingState returns false, that
                    // is when the state is Connected. Otherwise a connect is already running or
                    // has just been launched, and this session frame is dropped.
                    ChatBizType.InitSession -> {
                        showConnectionStateToast(websocketState, false)
                        if (!checkConnectingState()) {
                            val info = VmDeviceInitInfo(
                                sessionData.vmVendor,
                                sessionData.vmId,
                                sessionData.vmClass,
                                vmData.timestamp,
                                sessionData.vmExpireAt,
                                sessionData.dailyLeftExchangeTime,
                                sessionData.dailyMaxExchangeTime
                            )
                            // update replaces the stored init info regardless of its previous
                            // value.
                            vmDeviceRepo.deviceData.initInfo.update { info }
                            vmWrapper.vmManager.initSession(sessionData)
                        }
                    }
                    ChatBizType.ServerSession -> {
                        vmWrapper.vmManager.serverSession(sessionData)
                    }
                    // Asks the server to start the VM again. The state is written only if it is
                    // not already Downgrading, which avoids a redundant update.
                    ChatBizType.ServerRestartSession -> {
                        sendStartVm()
                        if (vmDeviceRepo.currentState() != VmDeviceState.Downgrading) {
                            vmDeviceRepo.updateState(VmDeviceState.Downgrading)
                        }
                    }
                    ChatBizType.ServerSessionError -> {
                        vmWrapper.vmManager.serverSessionError()
                    }
                    else -> {
                    }
                }
            }
            // Listeners receive ASR text only when the audio payload decodes and its biz type is
            // AudioWav.
            ChatReceiveMessageType.Audio -> {
                val audioData = try {
                    rawStr?.takeIf { it.isNotEmpty() }?.let {
                        AgentJson.json.decodeFromString(
                            ChatWebsocketBaseDataBean.serializer(
                                AudioWebsocketReceiveDataBean.serializer()
                            ).nullable, it
                        )
                    }
                } catch (e: Throwable) { // json serialize can crash
                    VLOG.e("AgentJson", "decode failed, str: $rawStr - ${e.message}")
                    null
                }
                val audioTracker = AgentTracker("chat_websocket_server_audio")
                audioTracker.putParam(data.conversationId, "conversation_id")
                audioTracker.putParam(data.msgId, "message_id")
                audioTracker.putParam(audioData?.data?.bizType ?: "", "biz_type")
                audioTracker.track()
                val asrData = audioData?.data
                if (asrData != null && ChatBizType.fromValue(asrData.bizType) == ChatBizType.AudioWav) {
                    listeners.forEach {
                        it.receiveAsrText(asrData.asrText)
                    }
                }
            }
            // Decodes rawStr directly without an empty check. An empty frame throws, the throw is
            // caught, and the result becomes null.
            ChatReceiveMessageType.VmCmdResp -> {
                val cmdData = try {
                    AgentJson.json.decodeFromString(
                        ChatWebsocketBaseDataBean.serializer(VmCmdRespReceiveDataBean.serializer()).nullable, rawStr
                    )
                } catch (e: Throwable) { // json serialize can crash
                    VLOG.e("AgentJson", "decode failed, str: $rawStr - ${e.message}")
                    null
                }
                // Logs the payload even when it is null, before the early return.
                VLOG.d("VmManager", "vm cmd resp: ${cmdData?.data}", true)
                val reply = cmdData?.data ?: return
                // A new list is assigned so the flow emits; the reply's output follows its command.
                vmAdbCmdRepo.commandList.update { it + reply.output }
            }
            // The close runs as a separate coroutine on scope, so this frame's handling returns
            // without waiting for it. onDisconnected later sees ServerDisconnect when it decides
            // on reconnect and logout.
            ChatReceiveMessageType.Disconnect -> {
                scope.launch {
                    disconnect(AgentWebsocketDisconnectType.ServerDisconnect)
                }
            }
            // Types with no branch above fall to the else branch and are only logged.
            ChatReceiveMessageType.Unknown -> {
                VLOG.d(tag, "Receive unknown message type")
            }
            else -> {
                VLOG.d(tag, "Receive unknown message type: $msgType")
            }
        }

    }

    override suspend fun disconnect(reason: AgentWebsocketDisconnectType) {
        // Disconnecting is set before the base close, so the watchdog and connectSocket see the
        // socket as busy while it closes.
        websocketState = AgentWebsocketState.Disconnecting
        super.disconnect(reason)
    }

    /**
     * Closes the socket on [scope] without waiting for it.
     */
    fun disconnect() {
        // Fire-and-forget close tagged ChatScreenDisconnect. Callers get no result.
        scope.launch {
            disconnect(AgentWebsocketDisconnectType.ChatScreenDisconnect)
        }
    }

    /**
     * Closes the socket on [scope] and connects it again.
     */
    fun reconnect() {
        // connectSocket runs only after disconnect returns. If the state is still Connecting or
        // Connected at that point, it returns true without connecting again.
        scope.launch {
            disconnect(AgentWebsocketDisconnectType.ChatScreenReconnect)
            connectSocket()
        }
    }

    /**
     * @return 已在连接中或已连接时返回 true，否则返回连接结果
     */
    suspend fun connectSocket(): Boolean {
        // Returning true here means a connect is already under way or done, not that this call
        // connected.
        if (websocketState.connecting() || websocketState.connected()) {
            logDebug("Websocket is already connecting or connected")
            return true
        }
        // Connecting is set before the watchdog starts, so other callers of connectSocket and
        // checkConnectingState see the attempt at once.
        websocketState = AgentWebsocketState.Connecting
        launchWaitingConnectedJob()
        // 最多尝试连接5次，每次失败后随机等待5~10秒
        var result = false
        // retryCount-- compares before decrementing, so the body runs with values 5, 4, 3, 2 and
        // 1, which is five attempts. Each failure, the last included, waits a random 5000 to 10000
        // ms, so five failures wait 25 to 50 seconds in total plus connect time.
        var retryCount = 5
        while (retryCount-- != 0) {
            if (super.connect(chatWebsocketParam)) {
                // Marked Connected as soon as the base connect succeeds, before any Init frame
                // arrives.
                websocketState = AgentWebsocketState.Connected
                result = true
                break
            }
            delay((5000L..10000L).random())
        }
        // After all attempts fail, the watchdog is cancelled, the state becomes Failed and
        // listeners get NetworkError.
        if (!result) {
            cancelWaitingJob()
            websocketState = AgentWebsocketState.Failed
            listeners.forEach {
                it.onConnectFailed(AgentWebsocketConnectFailedType.NetworkError)
            }
        }
        // Tracked once per call that passes the early-return guard, whether it succeeded or
        // failed, together with the device and app network checks.
        val path = chatWebsocketParam.path
        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(agentApplication)
        val isAppNetworkAvailable = NetworkUtil.isAppNetworkAvailable()
        val connectTracker = AgentTracker("chat_websocket")
        connectTracker.putParam(path, "path")
        connectTracker.putParam("connect", "type")
        connectTracker.putParam(isNetworkAvailable, "is_network_available")
        connectTracker.putParam(isAppNetworkAvailable, "is_app_network_available")
        connectTracker.putParam(result, "is_success")
        connectTracker.track()
        return result
    }

    /**
     * At most one watchdog job is held at a time; launchWaitingConnectedJob cancels any earlier
     * one before storing a new one.
     */
    private var waitingConnectedJob by mutableStateOf<Job?>(null)
    /**
     * Safe to call when no job is held. The job is cancelled and the reference cleared.
     */
    internal fun cancelWaitingJob() {
        waitingConnectedJob?.cancel()
        waitingConnectedJob = null
    }

    /**
     * @return true 正在连接或已发起重连；false 已连接
     */
    fun checkConnectingState(): Boolean {
        when (websocketState) {
            AgentWebsocketState.Connecting -> {
                return true
            }
            AgentWebsocketState.Connected -> {
                return false
            }
            else -> {
                // go to connect.
            }
        }
        scope.launch {
            connectSocket()
        }
        return true
    }

    /**
     * Runs in this order: remember the type, settle a pending assistant reply, notify listeners,
     * set Disconnected, then possibly reconnect and log out. Listeners therefore see the state
     * from before Disconnected.
     */
    override fun onDisconnected(disconnectType: AgentWebsocketDisconnectType) {
        logDebug("onDisconnect: $disconnectType")
        lastDisconnectType = disconnectType
        // lastMessage() is called only when the message list is non-empty.
        if (chatRepo.messages.messageList.value.isNotEmpty()) {
            val message = chatRepo.lastMessage()
            // Only an assistant message that is not yet terminal and whose intent is common chat
            // is settled. It is marked Received with empty text and false.
            if (message is AssistantChatMessage && !message.messageState.value.isTerminal && message.detectIntent.value.isCommonChat()) {
                chatRepo.updateAssistantMessage(
                    AssistantMessageState.Received,
                    message.queryId.value,
                    message.messageId.value,
                    "",
                    false
                )
            }
        }
        listeners.forEach {
            it.onDisconnected(disconnectType)
        }
        // The state is Disconnected before the launched connectSocket checks it, so its
        // already-connecting guard does not stop the reconnect.
        websocketState = AgentWebsocketState.Disconnected
        if (!disconnectType.noNeedReconnect()) {
            scope.launch {
                connectSocket()
            }
        }
        when {
            // needLogout is checked independently of the reconnect decision, so a reconnect launch
            // and a logout can both happen for one disconnect.
            disconnectType.needLogout() -> {
                AgentAccount.logout()
            }
        }
    }

    /**
     * Incoming binary frames are ignored.
     */
    override fun onBinaryMessage(bytes: ByteArray) {

    }

    private val webSearchRepo: ChatWebSearchRepo by inject()

    /**
     * Recovery frames are replayed through this service, resolved on first use.
     */
    internal val chatRecoveryService: Lazy<ChatRecoveryService> = lazy(ChatRecoveryServiceProvider(this))

    /**
     * Clears the ids, base envelope and message lists in the chat, web search and task repos. It
     * also stops the task exec timer, the task-state process job and countdown, and the VM
     * countdown. It does not touch the socket, websocketState or listeners.
     */
    fun resetState() {
        queryId = ""
        seqId = ""
        baseData = ChatWebsocketBaseDataBean()
        chatRepo.messages.messageList.value = emptyList()
        webSearchRepo.messageList.taskMessageList.value = emptyList()
        val taskMessageList = chatTaskRepo.messageList
        taskMessageList.taskPlanList.value = emptyList()
        taskMessageList.taskClarifyList.value = emptyList()
        taskMessageList.taskAgentList.value = emptyList()
        taskMessageList.taskPolishList.value = emptyList()
        taskMessageList.taskRecommend.value = TaskRecommendMessage()
        taskMessageList.taskStateList.value = emptyList()
        // The timer is stopped by clearing its running flag, zeroing elapsedSeconds and cancelling
        // its job. The job reference itself is not cleared.
        val execTimeManager = chatTaskRepo.execTimeManager
        execTimeManager.running = false
        execTimeManager.elapsedSeconds = 0L
        execTimeManager.timerJob?.cancel()
        VLOG.d("ChatTaskExecTimeManager", "stopTimer()", true)
        val chatTaskStateRepo = taskStateProcessRepo
        VLOG.i("TaskStateProcessRepo", "release()", true)
        chatTaskStateRepo.processJob?.cancel()
        chatTaskStateRepo.processJob = null
        chatTaskStateRepo.resetCountDown()
        VLOG.i("VmProcessRepo", "release()", true)
        vmProcessRepo.countDownCore.stopCountDown2()
        VLOG.i("TaskStateProcessRepo", "release()", true)
        taskStateProcessRepo.processJob?.cancel()
        taskStateProcessRepo.processJob = null
        taskStateProcessRepo.resetCountDown()
    }

    /**
     * Gives callers outside this class the injected VM wrapper.
     */
    fun getVmWrapper() = vmWrapper

    /**
     * Reports a server error once the socket has not connected within the wait, see
     * [launchWaitingConnectedJob1]. A successful Init cancels it.
     */
    private fun launchWaitingConnectedJob() {
        // Any earlier watchdog is cancelled first, so repeated connect rounds never leave two of
        // them running.
        val job = waitingConnectedJob
        if (job != null) {
            cancelWaitingJob()
        }

        // The job runs on scope, so cancelling the scope also stops the watchdog.
        waitingConnectedJob = scope.launch {
            launchWaitingConnectedJob1(this@ChatWebsocketClient)
        }
    }

    /**
     * 用户输入文本内容后，获取用户文本信息，直接发送给服务端方式
     */
    fun sendUserMessage(
        query: String?,
        chatTextType: ChatTextType,
        messageId: String = "",
        userControl: ChatUserControl? = null,
    ) {
        // A resend keeps the old message id; a first send gets a new one.
        val sendBean = buildChatReqData(
            msgId = messageId.ifEmpty { AppUtils.generateId() },
            conversationId = conversationId,
            msgType = ChatSendMessageType.Chat,
            data = ChatSendDataBean(
                action = query.orEmpty(),
                textType = chatTextType.value,
                userControl = userControl?.value.orEmpty(),
            )
        )
        // The presenter receives chatTextType itself, in addition to its value already packed into
        // the bean.
        sendPresenter.sendUserMessage(sendBean, chatTextType)
    }

    companion object

    /**
     * Takes no arguments; the request content is left to the presenter.
     */
    fun sendStartVm() {
        sendPresenter.sendStartVm()
    }


    fun sendClientSession(clientSession: String) {
        sendPresenter.sendClientSession(clientSession)
    }


    fun sendClientClose() {
        // Each frame in this group is built here with the current conversationId from the last
        // Init.
        sendPresenter.sendClientClose(buildCloseWsReqData(conversationId = conversationId))
    }


    fun sendUpgradeVm() {
        sendPresenter.sendClientUpgradeVm(buildUpgradeVmReqData(conversationId = conversationId))
    }

    fun sendDowngradeVm(downgradeQueryId: String?) {
        // A null downgradeQueryId is sent as an empty string.
        sendPresenter.sendClientDowngradeVm(buildDowngradeVmReqData(conversationId = conversationId, queryId = downgradeQueryId.orEmpty()))
    }

    fun sendExchangeVm() {
        sendPresenter.sendClientExchangeVm(buildExchangeVmReqData(conversationId = conversationId))
    }

    /**
     * Audio bytes go through the presenter. onBinaryMessage ignores any binary frames that come back.
     */
    fun sendAudio(audio: ByteArray) {
        // The recorded bytes travel in the JSON frame as Base64 text.
        val audioData = Base64.encodeToString(audio, Base64.NO_WRAP)
        // NO_WRAP leaves out line breaks, so the encoded audio is a single unbroken string inside
        // the JSON frame.
        sendPresenter.sendAudio(buildAudioReqData(conversationId = conversationId, data = AudioSendDataBean(audioData = audioData)))
    }


    /**
     * A null pickParam is sent as an empty string. msgId and queryId are passed through unchanged.
     */
    fun sendTaskMessage(msgId: String, queryId: String, pickParam: String?) {
        sendPresenter.sendTaskMessage(
            msgId,
            queryId,
            pickParam.orEmpty(),
        )
    }

    fun sendClarifyMessage(messageId: String, clarifyLabelList: List<ClarifySendBean>) {
        // Passed straight to the presenter. An empty label list is forwarded as it is.
        sendPresenter.sendClarifyMessage(messageId, clarifyLabelList)
    }

    fun sendInteractMessage(messageId: String, interactList: List<ClarifySendBean>) {
        // Passed straight to the presenter, in the same way as the clarify send.
        sendPresenter.sendInteractMessage(messageId, interactList)
    }

    fun sendNoticeMessage() {
        // Takes no arguments; the notice frame is built by the presenter.
        sendPresenter.sendNoticeMessage()
    }

    fun sendCreateNewChat() {
        // Only asks the presenter for a new-chat frame. It does not call resetState, so local
        // lists keep their contents until the caller clears them.
        sendPresenter.sendCreateNewChatMessage()
    }

    // 将云手机输入法切换为搜狗输入法
    fun checkWebsocketState() {
        // Nothing here reads or changes websocketState. A fixed adb command, built with the
        // current conversationId, is handed to sendPresenter.sendAdbCmd.
        sendPresenter.sendAdbCmd(buildVmAdbCmdReqData(conversationId = conversationId, cmd = "ime set com.sohu.inputmethod.sogou/.SogouIME"))
    }
}
