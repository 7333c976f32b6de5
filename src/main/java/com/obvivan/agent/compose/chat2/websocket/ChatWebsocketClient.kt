package com.obvivan.agent.compose.chat2.websocket

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.websocket.AgentWebSocketClient
import com.obvivan.agent.capacity.websocket.IWebsocketClientParam
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketConnectFailedType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketState
import com.obvivan.agent.compose.base.getAppContext
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.AudioWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.data.ChatUserControl
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.data.ChatWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.data.VmWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chat2.ui.ChatTextType
import com.obvivan.agent.compose.chat2.ui.IChatWebsocketListener
import com.obvivan.agent.compose.chattask.data.TaskRecommendMessage
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.repo.VmProcessRepo
import com.obvivan.agent.compose.ui.showSendMessageToast
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceInitInfo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmFailType
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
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

internal class ChatWebsocketClient constructor(
    private val chatRepo: ChatRepo,
) : AgentWebSocketClient() {

    private val tag = "ChatWebsocketClient"

    /**
     * The scope has its own Job on Dispatchers.Default, so message handlers run off the main
     * thread. That is why presenter dispatch switches to Dispatchers.Main below.
     */
    private val coroutineScope by lazy {
        CoroutineScope(Job() + Dispatchers.Default + CoroutineName("ChatWebsocketClient"))
    }

    override val scope: CoroutineScope
        get() = coroutineScope

    override val name: String
        get() = tag

    private val chatTaskRepo: ChatTaskRepo by inject()

    private val sendPresenter = ChatWebsocketSendPresenter()

    private val vmWrapper: AgentVmWrapper by inject()

    private val vmDeviceRepo: VmDeviceRepo by inject()

    private val vmProcessRepo: VmProcessRepo by inject()

    private val taskStateProcessRepo: TaskStateProcessRepo by inject()

    var queryId by mutableStateOf("")
    var seqId by mutableStateOf("")
    var baseData by mutableStateOf(ChatWebsocketBaseDataBean<ChatWebsocketReceiveDataBean>())
    var disconnectType: AgentWebsocketDisconnectType? = null

    val conversationId: String
        get() = baseData.conversationId

    val listeners: ArrayList<IChatWebsocketListener> = arrayListOf()


    var hasRecovery by mutableStateOf(false)

    private val chatWebsocketParam = object : IWebsocketClientParam {
        // These are getters, so the token, URL and path are read again on every access rather than
        // fixed when the object is built.
        override val accessToken: String? get() = AgentAccount.getAuthToken()
        override val url: String get() = AgentEnvConfig.getChatWebscoketUrl()
        override val path: String get() = AgentEnvConfig.getChatWebscoketPath()
        override val useRetry: Boolean get() = false // handle by self.

        override fun customHeaders(): LinkedHashMap<String, Any?>? {
            val headers = linkedMapOf<String, Any?>()
            // The headers map is rebuilt on each call, so the transaction header carries whatever
            // queryId the last message set.
            headers[NetworkConstant.HEADER_TRANSACTIONID] = queryId
            headers[NetworkConstant.HEADER_EXTRA] = ""
            return headers
        }
    }

    var websocketState by mutableStateOf<AgentWebsocketState>(AgentWebsocketState.Idle)

    private fun logDebug(msg: String) {
        if (AgentEnvConfig.isDebug()) {
            VLOG.d(tag, msg, false)
        }
    }

    override suspend fun handleText(rawStr: String?) {
        logDebug("onMessage: $rawStr")

        // An empty or null string decodes to null, and any exception during decoding is caught and
        // also gives null. Either way the message is logged and dropped.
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
            logger.d(tag, "ChatWebsocketClient onMessage decode error: $rawStr")
            return
        }
        // The ids are overwritten only when this check passes, so a message without them keeps the
        // previous queryId and seqId.
        if (data.queryIdAndSeqIdNotEmpty()) {
            queryId = data.queryId
            seqId = data.seqId
        }
        when (val msgType = ChatReceiveMessageType.type2Type(data.msgType)) {
            ChatReceiveMessageType.Init -> {
                // baseData is replaced only on Init messages, and conversationId reads from it.
                baseData = data
                data.data?.let {
                    hasRecovery = it.hasRecovery
                }
                val initTracker = AgentTracker("chat_websocket_server_init")
                initTracker.put(data.conversationId, "conversation_id")
                initTracker.put(data.msgId, "message_id")
                // has_recovery is reported as 1 for true and 2 for false, never 0.
                initTracker.put(if (hasRecovery) 1 else 2, "has_recovery")
                initTracker.put(data.data?.bizType ?: "", "biz_type")
                initTracker.report()
                websocketState = AgentWebsocketState.Connected
                val initData = data.data
                if (initData != null) {
                    when (ChatBizType.fromValue(initData.bizType)) {
                        ChatBizType.InitChat -> {
                            VLOG.d("VmManager", rawStr, true)
                            cancelWaitingJob()
                            listeners.forEach {
                                it.initChat(hasRecovery)
                            }
                            // When vmInit is set and the socket is not yet Connected,
                            // checkConnectingState may start a connect and returns true. In that
                            // case the idle timeout below is not applied for this Init.
                            if (AgentAccount.config2.vmInit) {
                                showSendMessageToast(websocketState, false)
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
            ChatReceiveMessageType.Notify,
            ChatReceiveMessageType.Chat,
            ChatReceiveMessageType.WebSearch,
            ChatReceiveMessageType.Task,
            ChatReceiveMessageType.Recommend,
            ChatReceiveMessageType.PongChat,
            ChatReceiveMessageType.DetectIntent -> withContext(Dispatchers.Main) {
                sendPresenter.dispatchMessage(rawStr)
            }
            ChatReceiveMessageType.Recovery -> {
                // A Recovery message is handled only after an Init reported hasRecovery. Otherwise
                // it is dropped and the flag stays false.
                takeUnless { hasRecovery }?.also {
                    // 非重连的recovery， 直接不处理
                    hasRecovery = false
                    return
                }
                withContext(Dispatchers.Main) {
                    sendPresenter.dispatchMessage(rawStr)
                }
                val recoveryTracker = AgentTracker("chat_websocket_recovery")
                recoveryTracker.put(data.conversationId, "conversation_id")
                recoveryTracker.put(data.msgId, "message_id")
                recoveryTracker.put(data.data?.bizType ?: "", "biz_type")
                recoveryTracker.report()
                // The flag is cleared after one Recovery is handled, so later Recovery messages
                // are dropped until the next Init sets it again.
                hasRecovery = false
            }
            ChatReceiveMessageType.VmSession -> {
                VLOG.d("VmManager", rawStr, true)
                // The same raw text is decoded a second time with the VM payload type. A failure
                // here gives null, like the first decode.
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
                // The session tracker is reported even when the VM decode failed, with empty
                // biz_type and vm_id.
                val sessionTracker = AgentTracker("chat_websocket_server_session")
                sessionTracker.put(data.conversationId, "conversation_id")
                sessionTracker.put(data.msgId, "message_id")
                sessionTracker.put(vmData?.data?.bizType ?: "", "biz_type")
                sessionTracker.put(vmData?.data?.vmId ?: "", "vm_id")
                sessionTracker.report()
                if (vmData == null) return
                val sessionData = vmData.data ?: return
                when (ChatBizType.fromValue(sessionData.bizType)) {
                    ChatBizType.VmUnStart -> {
                        if (AgentAccount.config2.vmInit) {
                            showSendMessageToast(websocketState, false)
                            // The result is ignored here. The device state is set to Unstart and
                            // listeners are told regardless of the connection state.
                            checkConnectingState()
                        }
                        vmWrapper.vmDeviceRepo.updateState(VmDeviceState.Unstart)
                        vmWrapper.vmManager.onVmUnStart()
                        listeners.forEach {
                            it.vmUnStart()
                        }
                    }
                    ChatBizType.InitVm -> {
                        vmWrapper.vmDeviceRepo.updateState(VmDeviceState.Starting)
                        vmWrapper.vmManager.onVmStarting()
                    }
                    ChatBizType.VmFailed -> {
                        if (sessionData.reason.isNotEmpty()) {
                            ToastViewUtils.showToast(2, sessionData.reason)
                        }
                        val failType = VmFailType.fromCode(sessionData.code)
                        // NoMoreExchange codes do not reach onVmFailed. The toast above and the
                        // failure tracker below still run for every code.
                        if (failType != VmFailType.NoMoreExchange) {
                            if (failType != VmFailType.ServerBusy && failType != VmFailType.MobileSourcesInsufficient) {
                                vmWrapper.onVmFailed(sessionData.code, sessionData.reason)
                            } else {
                                vmWrapper.onVmFailed(sessionData.code, sessionData.reason)
                            }
                        }
                        val resultTracker = AgentTracker("get_cloudphone_result")
                        resultTracker.put(false, "is_success")
                        resultTracker.report()
                    }
                    ChatBizType.InitSession -> {
                        showSendMessageToast(websocketState, false)
                        // Session data is applied only when the socket is already Connected. In
                        // any other state a connect may be launched and this session message is
                        // not applied.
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
                            // initInfo is published before initSession runs.
                            vmWrapper.vmDeviceRepo.deviceData.initInfo.update { info }
                            vmWrapper.vmManager.initSession(sessionData)
                        }
                    }
                    ChatBizType.ServerSession -> {
                        vmWrapper.vmManager.serverSession(sessionData)
                    }
                    ChatBizType.ServerRestartSession -> {
                        sendStartVm()
                        // Downgrading is written only if it is not already the current state.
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
                audioTracker.put(data.conversationId, "conversation_id")
                audioTracker.put(data.msgId, "message_id")
                audioTracker.put(audioData?.data?.bizType ?: "", "biz_type")
                audioTracker.report()
                val asrData = audioData?.data
                // ASR text is forwarded only for AudioWav payloads. Other audio biz types are
                // tracked and otherwise ignored.
                if (asrData != null && ChatBizType.fromValue(asrData.bizType) == ChatBizType.AudioWav) {
                    listeners.forEach {
                        it.receiveAsrText(asrData.asrText)
                    }
                }
            }
            ChatReceiveMessageType.Disconnect -> {
                // The disconnect is launched rather than awaited, so handleText returns before the
                // socket is closed.
                scope.launch {
                    disconnect(AgentWebsocketDisconnectType.UserDisconnect)
                }
            }
            ChatReceiveMessageType.Unknown -> {
                logger.d(tag, "Receive unknown message type")
            }
            else -> {
                logger.d(tag, "Receive unknown message type: $msgType")
            }
        }

    }

    override suspend fun disconnect(reason: AgentWebsocketDisconnectType) {
        // Disconnecting is set before the base close, so the watchdog and connectWebsocket see the
        // socket as busy while it closes.
        websocketState = AgentWebsocketState.Disconnecting
        super.disconnect(reason)
    }

    /**
     * @return 已在连接中或已连接时返回 true，否则返回连接结果
     */
    suspend fun connectWebsocket(): Boolean {
        // An attempt already in progress or an open socket counts as success. The caller cannot
        // tell these cases apart from a fresh successful connect.
        if (websocketState.connecting() || websocketState.connected()) {
            logDebug("Websocket is already connecting or connected")
            return true
        }
        websocketState = AgentWebsocketState.Connecting
        // The watchdog is started before the first attempt and keeps running after a successful
        // connect. Only a failed run cancels it.
        launchWaitingConnectedJob()
        // 最多尝试连接5次，每次失败后随机等待5~10秒
        var result = false
        var retryCount = 5
        // With retryCount at 5, the loop makes at most five attempts. A 5–10 s random wait follows
        // every failed attempt, including the last, so a full failure takes about 25–50 s plus the
        // connect time.
        while (retryCount-- != 0) {
            if (super.connect(chatWebsocketParam)) {
                websocketState = AgentWebsocketState.Connected
                result = true
                break
            }
            delay((5000L..10000L).random())
        }
        if (!result) {
            cancelWaitingJob()
            websocketState = AgentWebsocketState.Failed
            listeners.forEach {
                it.connectFailed(AgentWebsocketConnectFailedType.NetworkError)
            }
        }
        // The tracker reports both successful and failed connects, with the network flags read at
        // the end of the attempts.
        val path = param.path
        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(getAppContext())
        val isAppNetworkAvailable = NetworkUtil.isAppNetworkAvailable()
        val connectTracker = AgentTracker("chat_websocket")
        connectTracker.put(path, "path")
        connectTracker.put("connect", "type")
        connectTracker.put(isNetworkAvailable, "is_network_available")
        connectTracker.put(isAppNetworkAvailable, "is_app_network_available")
        connectTracker.put(result, "is_success")
        connectTracker.report()
        return result
    }

    /**
     * At most one watchdog job is kept. A new launch cancels the previous one first.
     */
    private var waitingConnectedJob by mutableStateOf<Job?>(null)
    private fun cancelWaitingJob() {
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
            connectWebsocket()
        }
        return true
    }

    override fun onDisconnect(disconnectType: AgentWebsocketDisconnectType) {
        logDebug("onDisconnect: $disconnectType")
        this.disconnectType = disconnectType
        // find() is called only when the message list is non-empty.
        if (chatRepo.chatData.messageList.value.isNotEmpty()) {
            val message = chatRepo.find()
            // An unfinished common-chat reply is marked Received, so it is not left in a streaming
            // state after the socket drops.
            if (message is AssistantChatMessage && !message.messageState.value.isCompleted && message.detectIntent.value.isCommonChat()) {
                chatRepo.updateReceiveMessageState(
                    AssistantMessageState.Received,
                    message.queryId.value,
                    message.messageId.value,
                    "",
                    false
                )
            }
        }
        // Listeners are notified before the state changes to Disconnected.
        listeners.forEach {
            it.disconnect(disconnectType)
        }
        websocketState = AgentWebsocketState.Disconnected
        // The reconnect is launched before the logout check, so a reason that needs logout and
        // still allows reconnect does both.
        if (!disconnectType.noNeedReconnect()) {
            scope.launch {
                connectWebsocket()
            }
        }
        when {
            disconnectType.needLogout() -> {
                AgentAccount.logout()
            }
        }
    }

    override fun handleBinary(bytes: ByteArray) {

    }

    private val webSearchRepo: ChatWebSearchRepo by inject()

    /**
     * This clears ids, baseData and every chat and task list, and stops the timer and process
     * jobs. The socket and websocketState are left unchanged.
     */
    fun resetState() {
        queryId = ""
        seqId = ""
        // After this, conversationId returns whatever the default bean holds.
        baseData = ChatWebsocketBaseDataBean()
        chatRepo.chatData.messageList.value = emptyList()
        webSearchRepo.searchData.taskMessageList.value = emptyList()
        val taskMessageList = chatTaskRepo.taskMessageList
        taskMessageList.taskPlanList.value = emptyList()
        taskMessageList.taskClarifyList.value = emptyList()
        taskMessageList.taskAgentList.value = emptyList()
        taskMessageList.taskPolishList.value = emptyList()
        taskMessageList.taskRecommend.value = TaskRecommendMessage()
        taskMessageList.taskStateList.value = emptyList()
        val execTimeManager = chatTaskRepo.execTimeManager
        execTimeManager.isRunning = false
        execTimeManager.startTime = 0L
        execTimeManager.timerJob?.cancel()
        VLOG.d("ChatTaskExecTimeManager", "stopTimer()", true)
        val chatTaskStateRepo = chatTaskRepo.taskStateProcessRepo
        VLOG.i("TaskStateProcessRepo", "release()", true)
        chatTaskStateRepo.processJob?.cancel()
        chatTaskStateRepo.processJob = null
        chatTaskStateRepo.reset()
        VLOG.i("VmProcessRepo", "release()", true)
        vmProcessRepo.countDownCore.stop()
        VLOG.i("TaskStateProcessRepo", "release()", true)
        taskStateProcessRepo.processJob?.cancel()
        taskStateProcessRepo.processJob = null
        taskStateProcessRepo.reset()
    }

    fun getVmWrapper() = vmWrapper

    /**
     * Each tick it can force a LostConnect disconnect, start another connect, or report a failure
     * through the presenter. It then overwrites websocketState from connectionState.
     */
    private fun launchWaitingConnectedJob() {
        val job = waitingConnectedJob
        if (job != null) {
            cancelWaitingJob()
        }

        waitingConnectedJob = scope.launch {
            val now = System.currentTimeMillis()
            // canDo starts true only when the network is already available. Otherwise it turns
            // true once the heartbeat interval plus the diff has passed since the job started.
            var canDo = (connectionState == AgentNetworkConnectionState.Available)
            val allowTimeMillis = NetworkConstant.WEBSOCKET_HEARTBEAT_INTERVAL + NetworkConstant.WEBSOCKET_HEARTBEAT_INTERVAL_DIFF
            while (isActive) {
                // Checks run every 2 s until the job is cancelled.
                delay(2000)
                if (!canDo && System.currentTimeMillis() > allowTimeMillis + now) {
                    canDo = true
                }

                // canDo is cleared after one forced disconnect. It is set again on a later tick if
                // the window measured from the job start has passed.
                if (canDo && connectionState == AgentNetworkConnectionState.Available) {
                    canDo = false
                    disconnect(AgentWebsocketDisconnectType.LostConnect)
                }

                // A reconnect is due when the socket is still connecting or disconnecting and the
                // presenter's last start time is older than the heartbeat interval.
                val reconnect =
                    (websocketState.connecting() || websocketState.disconnecting()) && System.currentTimeMillis() - sendPresenter.lastWebsocketStartedTime.get() > NetworkConstant.WEBSOCKET_HEARTBEAT_INTERVAL_MS
                val connectFailed = websocketState == AgentWebsocketState.Connected

                if (reconnect) {
                    // connectWebsocket is awaited inside the watchdog loop, so ticks pause during
                    // its retries.
                    connectWebsocket()
                } else if (connectFailed) {
                    sendPresenter.connectFailedByRetryFinish()
                }

                // websocketState is overwritten on every tick from connectionState alone:
                // Available maps to Connected and anything else to Disconnected.
                websocketState = when (connectionState) {
                    AgentNetworkConnectionState.Available -> kotlin.run {
                        AgentWebsocketState.Connected
                    }
                    else -> kotlin.run {
                        AgentWebsocketState.Disconnected
                    }
                }
            }
        }
    }

    /**
     * 用户输入文本内容后，获取用户文本信息，直接发送给服务端方式
     */
    fun sendUserMessage(
        message: String,
        sendMessageType: ChatTextType,
        oldMessageId: String = "",
        control: ChatUserControl? = null,
    ) {
        sendPresenter.sendUserMessage(
            message,
            sendMessageType,
            oldMessageId,
            control = control,
        )
    }

    companion object

    fun sendStartVm() {
        sendPresenter.sendStartVm()
    }


    fun sendClientSession(clientSession: String) {
        sendPresenter.sendClientSession(clientSession)
    }


    fun sendClientClose() {
        sendPresenter.sendClientClose()
    }


    fun sendUpgradeVm() {
        sendPresenter.sendClientUpgradeVm()
    }

    fun sendDowngradeVm(downgradeReason: String?) {
        sendPresenter.sendClientDowngradeVm(downgradeReason)
    }

    fun sendExchangeVm() {
        sendPresenter.sendClientExchangeVm()
    }

    /**
     * Audio bytes go through the presenter. handleBinary ignores any binary frames that come back.
     */
    fun sendAudio(byteArray: ByteArray) {
        sendPresenter.sendAudio(byteArray)
    }


    fun sendTaskMessage(msgId: String, queryId: String, pickParam: String?) {
        sendPresenter.sendTaskMessage(
            msgId,
            queryId,
            pickParam,
        )
    }

    fun sendClarifyMessage(messageId: String, clarifyLabelList: List<TaskClarifyLabel>) {
        sendPresenter.sendClarifyMessage(messageId, clarifyLabelList)
    }

    fun sendInteractMessage(messageId: String, interactList: List<ChatMessageInteractOption>) {
        sendPresenter.sendInteractMessage(messageId, interactList)
    }

    fun sendNoticeMessage() {
        sendPresenter.sendNoticeMessage()
    }

    fun sendCreateNewChat() {
        sendPresenter.sendCreateNewChatMessage()
    }

    // 将云手机输入法切换为搜狗输入法
    fun checkWebsocketState() {
        sendPresenter.sendAdbCmd("ime set com.sohu.inputmethod.sogou/.SogouIME")
    }
}
