/*
 * Drives the chat screen by turning chat history, websocket events, task states and cloud-phone
 * (VM) device states into the UI state held by a shared ChatIntent. The ChatIntent comes from a
 * per-screen dependency scope, and the injected repositories, services and presenters supply the
 * data. Construction starts the flow: it loads history, starts long-lived collectors that copy
 * repository flows into the intent, and registers three websocket and waiting listeners that
 * onCleared removes again. The websocket may only connect after the history load succeeds. From
 * then on, the task state of the latest message drives the bottom task card, the title bar, the
 * workspace type, auto-flip and the execution timer.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.chathistory.ChatHistoryService
import com.obvivan.agent.capacity.chathistory.type.ChatHistoryFetchState
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.vm.LocationFetcher
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketConnectFailedType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketState
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentDummyReq
import com.obvivan.agent.compose.chat2.api.ChatScreenApiPresenter
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValuesImpl
import com.obvivan.agent.compose.chat2.data.ActionSourceType
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.ChatMessage
import com.obvivan.agent.compose.chat2.data.ChatUserControl
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.manager.ChatAutoFlipWorkspaceManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.repo.ChatUiConfigRepo
import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
import com.obvivan.agent.compose.chat2.service.ChatRecoveryService
import com.obvivan.agent.compose.chat2.service.IChatWebsocketOnSiteListener
import com.obvivan.agent.compose.chat2.tracker.ChatTracker
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatInputMode
import com.obvivan.agent.compose.chat2.ui.ChatListPageState
import com.obvivan.agent.compose.chat2.ui.ChatListScrollState
import com.obvivan.agent.compose.chat2.ui.ChatTextType
import com.obvivan.agent.compose.chat2.ui.IChatWebsocketListener
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatBottomBarCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatScreenPageState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTaskOnboardingGuideState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTitleBarUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTitleBarWorkspaceUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWelcomeUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWorkspaceAutoFlipUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWorkspaceUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Desc
import com.obvivan.agent.compose.chat2.ui.uistate.PointColor
import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskState
import com.obvivan.agent.compose.chat2.ui.uistate.RecommendTaskUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Snapshot
import com.obvivan.agent.compose.chat2.ui.uistate.TitleColor
import com.obvivan.agent.compose.chat2.ui.uistate.Workspace
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chat2.websocket.IChatWebsocketSendListener
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskRecommendMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.ext.toTaskPlane
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.VmProcessRepo
import com.obvivan.agent.compose.main.data.ChatWelcomeResp
import com.obvivan.agent.compose.main.repo.ChatWelcomePresenter
import com.obvivan.agent.compose.main.repo.IAgreementRepo
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceInitInfo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmGameMode
import com.obvivan.agent.compose.vm.type.VmSettingsInfo
import com.obvivan.agent.compose.websearch.data.WebSearchTaskMessage
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import com.obvivan.agent.setting.AgentUserSetting
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.NetworkMonitor
import com.obvivan.agent.util.ToastViewUtils
import com.obvivan.agent.util.collectWithoutReplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.inject
import org.koin.core.scope.Scope

/**
 * defaultMessage is placed in the input field with the cursor after its last character.
 * agentIntroduction is copied into the intent during construction.
 */
class ChatScreenViewModel(
    internal val defaultMessage: String = "",
    private val agentIntroduction: String = "",
    val backEntry: String = "",
) : BaseViewModel<ChatIntent>() {

    /**
     * Stays false until handleChatListInit gets a Success or NoMore history result. Until then,
     * connectChatWebsocket returns at once, so the socket never opens before the message list is
     * filled.
     */
    private var enableChatWsConnect = false

    /**
     * onCleared closes ChatScreenDiManager.currentScope and sets it to null, which ends the
     * objects this scope handed out.
     */
    private val chatScreenDiScope: Scope = ChatScreenDiManager.getScope()

    /**
     * The single state holder for the screen. Every UI value this class writes goes into it, and
     * handleEvents returns it to the composable.
     */
    val intent: ChatIntent = chatScreenDiScope.get()

    /**
     * Koin's inject is lazy: each dependency is resolved on first access, not when the view model
     * is built. The client is first touched in init when its listener lists are read.
     */
    internal val chatWsClient by inject<ChatWebsocketClient>()
    private val chatHistoryService by inject<ChatHistoryService>()
    private val onSiteService by inject<ChatOnSiteService>()
    private val recoveryService by inject<ChatRecoveryService>()
    val chatRepo by inject<ChatRepo>()
    val globalNavAction by inject<GlobalNavController>()

    val vmDeviceRepo by inject<VmDeviceRepo>()
    val taskRepo by inject<ChatTaskRepo>()
    val agreementRepo by inject<IAgreementRepo>()
    private val chatUiConfigRepo by inject<ChatUiConfigRepo>()
    private val vmProcessRepo by inject<VmProcessRepo>()
    private val chatWebSearchRepo by inject<ChatWebSearchRepo>()

    val screenApiPresenter by inject<ChatScreenApiPresenter>()
    private val chatWelcomePresenter by inject<ChatWelcomePresenter>()
    private val networkSpeedMonitor by inject<NetworkMonitor>()
    private val agentVmWrapper by inject<AgentVmWrapper>()
    /**
     * cancelTaskWaitingJob cancels whatever job is held here and sets the value back to null, so a
     * second call finds nothing to cancel.
     */
    private val launchTaskWaitingJob = mutableStateOf<Job?>(null)

    // 埋点
    var trackerKeywordRecommend = ChatTracker.TrackerKeywordRecommend(false, 0)

    /**
     * flipStates maps a message id to true once that message has auto-flipped the workspace. The
     * map lives until onCleared clears it.
     */
    private val autoFlipWorkspaceManager by lazy {
        ChatAutoFlipWorkspaceManager()
    }

    /**
     * Handles socket-level callbacks. It resets the default query chips on connect, shows a toast
     * per failure kind and drives the VM install dialog.
     */
    private val chatClientListener = object : IChatWebsocketListener {
        override fun onDisconnected(disconnectType: AgentWebsocketDisconnectType) {
            VLOG.i(TAG, "onDisconnect: $disconnectType", true)
        }

        // Only the connected edge acts. Clearing the default recommendations also sets
        // chatUiConfigRepo.enabled to true, and updateChatWelcomeInfo then stops refilling the
        // chips.
        override fun onConnectStateChanged(connected: Boolean) {
            if (connected) {
                resetDefaultRecommendMessages()
            }
        }

        // Each failure type shows its own toast. Disconnects are only logged.
        override fun onConnectFailed(failedType: AgentWebsocketConnectFailedType) {
            VLOG.i(TAG, "onConnectFailed: $failedType", true)
            when (failedType) {
                AgentWebsocketConnectFailedType.NetworkError -> ToastViewUtils.showToast(6, "网络连接失败")
                AgentWebsocketConnectFailedType.ServerError -> ToastViewUtils.showToast(6, "服务连接失败")
            }
        }

        // The dialog follows AgentAccount.config2.vmInit alone: it is shown when the VM is not
        // initialised and hidden when it is.
        override fun initChat(hasRecovery: Boolean) {
            intent.isShowVmInitInstallDialog.value = !AgentAccount.config2.vmInit
        }

        // Unlike initChat, this shows the install dialog without checking the init flag.
        override fun vmUnStart() {
            intent.isShowVmInitInstallDialog.value = true
        }
    }

    /**
     * Receives the end of waiting for a model reply. A cancelled wait scrolls the list to the
     * newest message with the default animated, unforced scroll. A timeout only shows a toast.
     */
    private val chatClientOnSiteListener = object : IChatWebsocketOnSiteListener {
        override fun onWaitingCancelled() {
            scrollToLatestMessage()
        }

        override fun onWaitingTimeout() {
            ToastViewUtils.showToast(6, "等待模型返回超时")
        }
    }

    /**
     * Matches the send result to the most recent list entry with the same message id and treats it
     * as a UserChatMessage. Sent or Failed then drives that bubble's state. An unknown id changes
     * nothing.
     */
    private val chatClientSendListener = object : IChatWebsocketSendListener {
        override fun onSendMessage(messageId: String) {
            intent.messageList.lastOrNull { it.messageId.value == messageId }?.apply {
                (this as UserChatMessage).messageState.value = UserMessageState.Sent
            }
        }

        // A message marked Failed here can be sent again through resendFailedMessage, which reuses
        // the same id so this listener updates the same bubble.
        override fun onSendError(messageId: String) {
            intent.messageList.lastOrNull { it.messageId.value == messageId }?.apply {
                (this as UserChatMessage).messageState.value = UserMessageState.Failed
            }
        }
    }

    /**
     * The steps run in order: persist the default entry, start network tracking, load history,
     * start the collectors, prefill input, register listeners, then send read receipts for
     * recovered messages. Each listener is added only if the list does not already hold it.
     */
    init {
        // 默认回切到聊天页
        MMKVManagerCore.putString("agent_default_main_entry", "autoglm://xiaoao/chat")
        // 监听网络
        networkSpeedMonitor.startNetworkMonitoring(
            KlCore.getContext(),
            {
                // The first callback tracks is_network_available as true. The second, at 211,
                // tracks it as false, and both use the same event and type values.
                AgentTracker("event_network").apply {
                    putParam("network_available", "type")
                    putParam(true, "is_network_available")
                    track()
                }
            },
            {
                AgentTracker("event_network").apply {
                    putParam("network_available", "type")
                    putParam(false, "is_network_available")
                    track()
                }
            }
        )
        // 加载聊天列表
        handleChatListInit()
        // 收集消息列表
        collectRepos()
        // 输入框预填默认消息
        intent.inputTextField.value = TextFieldValue(
            defaultMessage, TextRange(defaultMessage.length)
        )
        // Stored on the intent so the UI can read the introduction text passed to the constructor.
        intent.agentIntroduction = agentIntroduction
        // Websocket Client
        val listeners = chatWsClient.listeners
        // The contains check keeps one listener instance per list, so repeated registration on a
        // shared client does not cause duplicate callbacks.
        if (!listeners.contains(chatClientListener)) {
            listeners.add(chatClientListener)
        }
        // Task Waiting Client
        val onSiteListeners = onSiteService.waitingListeners
        if (!onSiteListeners.contains(chatClientOnSiteListener)) {
            onSiteListeners.add(chatClientOnSiteListener)
        }
        // Websocket Send Client
        val sendListeners = chatWsClient.sendPresenter.listeners
        if (!sendListeners.contains(chatClientSendListener)) {
            sendListeners.add(chatClientSendListener)
        }
        // 发送任务阅读状态
        sendTaskRemindReadWhenOpenChatPage()
    }

    /**
     * LaunchedEffect(Unit) starts event collection once when the composable enters composition and
     * cancels it when the composable leaves. Recomposition does not restart it.
     */
    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        LaunchedEffect(Unit) {
            collectEvents(flow, this@ChatScreenViewModel)
        }
        return intent
    }

    /**
     * Clearing the reference after cancel means later calls see null and do nothing.
     */
    fun cancelTaskWaitingJob() {
        launchTaskWaitingJob.value?.cancel()
        launchTaskWaitingJob.value = null
    }

    /**
     * Each launch starts an independent collector in viewModelScope, so all of them end together
     * when the view model is cleared. Some use collectWithoutReplay and others plain collect.
     */
    private fun collectRepos() {
        // 1. 消息列表
        viewModelScope.launch {
            // Every emitted list replaces the intent list wholesale through updateMessages, which
            // also switches between the welcome and chatting page states.
            chatRepo.messages.messageList.collectWithoutReplay {
                updateMessages(it)
            }
        }

        // 消息状态
        viewModelScope.launch {
            // Task state changes are handed to a TaskStepCollector built with this view model.
            taskRepo.messageList.taskStateList.collectWithoutReplay(TaskStepCollector(this@ChatScreenViewModel))
        }

        // 3. VM设备状态
        viewModelScope.launch {
            // Two collectors watch the same VM state flow. This one runs updateVmState, which
            // itself updates the last assistant message's device state and the workspace UI.
            vmDeviceRepo.stateMessage.stateMessage.collect { vmState ->
                updateVmState(vmState)
            }
        }

        // 2. VMSettingInfo
        handleVmSettingInfo()

        viewModelScope.launch {
            // The second collector on the same flow only pushes the state into the last assistant
            // message's vmDeviceState.
            vmDeviceRepo.stateMessage.stateMessage.collect { vmState ->
                handleVmDeviceStartingDisplay(vmState)
            }
        }

        // 4. 任务执行耗时计时
        viewModelScope.launch {
            // Each tick is written into the task card with the latest message's task state.
            // updateChatTaskCardTaskTimeUi drops the tick while that task has not started.
            taskRepo.execTimeManager.ticks.collect { time ->
                updateChatTaskCardTaskTimeUi(getTaskInfo().second, time)
            }
        }

        // 5. Agent反馈数据
        viewModelScope.launch {
            // updateTaskStep returns without change when no assistant message in the intent list
            // has the agent message's id, so agent entries ahead of the message list are skipped.
            taskRepo.messageList.taskAgentList.collectWithoutReplay { list ->
                list.forEach { agentMessage ->
                    // The step shows the state and reason recorded for the message in the task repo.
                    val taskStateData = taskRepo.findTaskState(agentMessage.messageId.value)
                    updateTaskStep(
                        agentMessage.messageId.value,
                        taskStateData.taskState,
                        taskStateData.reason
                    )
                }
            }
        }
        // 6.任务推荐消息
        viewModelScope.launch {
            // Only a non-empty list replaces the shown task recommendations. An empty emission
            // keeps the previous ones, and clearing happens through restTaskRecommendMessages.
            taskRepo.messageList.taskRecommend.collectWithoutReplay { taskRecommend ->
                VLOG.d(TAG, "taskRecommend: $taskRecommend", true)
                if (taskRecommend.recommendList.value.isNotEmpty()) {
                    intent.recommendMessage.clear()
                    intent.recommendMessage.addAll(taskRecommend.recommendList.value)
                }
            }
        }
        viewModelScope.launch {
            // Countdown seconds from the VM process repo are handled by a CountdownCollector bound
            // to this view model.
            vmProcessRepo.countDownCore.remainingSeconds.collectWithoutReplay(CountdownCollector(this@ChatScreenViewModel))
        }

        // 云手机未初始化且用户未点击过初始化时，显示初始化弹窗
        if (!AgentAccount.config2.vmInit && !MMKVManagerCore.getBoolean(AgentAccount.userInfo.userId + "_vm_init_click", false)) {
            // The click flag is stored per user under the user id plus "_vm_init_click". The init
            // dialog shows only while both the account flag and this click flag are false.
            intent.isShowVmInitDialog.value = true
        } else {
            // Reached when the VM is already initialised or this user already clicked init. The
            // install dialog then depends only on AgentUserSetting.shouldShowVmInstall.
            if (AgentUserSetting.shouldShowVmInstall()) {
                // 显示云手机安装弹窗
                intent.isShowVmInitInstallDialog.value = true
            }
        }

        // Registers the web-search and clarify observers that start and stop the execution timer.
        handleTaskExecDuration()
    }

    /**
     * Two gates apply: the history-load flag and a connection state that reports disconnect().
     * When the client is connecting or connected, nothing is sent.
     */
    fun connectChatWebsocket() {
        if (!enableChatWsConnect) {
            return
        }
        if (chatWsClient.connectionState.value.disconnect()) {
            viewModelScope.launch {
                // The reported state is always the Disconnected constant, because this branch is
                // reached only when the client reports itself disconnected.
                val state = AgentWebsocketState.Disconnected.state
                AgentTracker("chat_websocket_connect").apply {
                    putParam("connect", "type")
                    putParam(state, "state")
                    track()
                }
                chatWsClient.connectSocket()
            }
        }
    }

    /**
     * Each message auto-flips the workspace at most once, on its first call in VmExecuting. For
     * example, message "m1" in VmExecuting finds no entry, records true and flips while running
     * block. A later call for "m1" takes the non-flip path. A null or empty id, or any other
     * state, also takes the non-flip path.
     */
    private fun flipWorkspacePage(
        messageId: String?,
        taskState: TaskType,
        block: () -> Unit
    ) {
        VLOG.i(
            TAG,
            "flipWorkspacePage()-->messageId:$messageId, " +
                "state:$taskState, workspaceAutoFlipState:${intent.workspaceAutoFlipState.value}",
            true
        )
        val manager = autoFlipWorkspaceManager
        VLOG.i(
            "ChatAutoFlipWorkspaceManager",
            "autoFlipWorkspacePage()-->messageId:$messageId, taskState:$taskState",
            true
        )
        // 每条消息只在首次进入执行态时自动翻页
        if (!messageId.isNullOrEmpty() && taskState == TaskType.VmExecuting) {
            // The map is shared across calls for the lifetime of the manager, so a message that
            // flipped earlier does not flip again after tab switches.
            val flipStates = manager.flipStates
            if (flipStates[messageId] != true) {
                flipStates[messageId] = true
                flipWorkspacePageInternal(block, taskState, true)
                return
            }
            flipWorkspacePageInternal(block, taskState, false)
            return
        }
        flipWorkspacePageInternal(block, taskState, false)
    }

    /**
     * autoFlipPage true turns the flip switch on and keeps workspaceFlipped as it was, then runs
     * block, which comes from updateFlipWorkspacePage and may show the onboarding guide.
     */
    private fun flipWorkspacePageInternal(
        block: () -> Unit,
        type: TaskType,
        autoFlipPage: Boolean
    ) {
        when (autoFlipPage) {
            true -> {
                // 自动翻页
                intent.workspaceAutoFlipState.value =
                    intent.workspaceAutoFlipState.value.copy(workspaceFlipSwitch = true)
                block()
            }

            // The non-flip path changes state only once the task is complete. It then resets both
            // workspaceFlipSwitch and workspaceFlipped. Otherwise the current auto-flip state is left as it is.
            false -> {
                // 不需要自动翻页
                // 如果已经完成，关闭
                if (type.complete()) {
                    intent.workspaceAutoFlipState.value =
                        ChatWorkspaceAutoFlipUiState(workspaceFlipSwitch = false, workspaceFlipped = false)
                }
            }
        }
    }

    /**
     * Returns the timestamp of the first clarify message with the id. It returns 0 when there is
     * no match or the timestamp is null, and transformTaskExecDurationSeconds turns that 0 into a
     * zero-second start.
     */
    private fun getClarifyMessageTimestamp(messageId: String, list: List<TaskClarifyMessage>): Long {
        return list.firstOrNull {
            it.messageId.value == messageId
        }?.timestamp?.value ?: 0L
    }

    // 最新消息的 messageId 与任务状态
    private fun getTaskInfo(): Pair<String, TaskType> {
        // let runs on the nullable id itself, so with no last message the pair is an empty id and
        // whatever task state findTaskState returns for it.
        return chatRepo.lastMessage()?.messageId?.value.let {
            it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
        }
    }

    /**
     * Attached only to first sends of a query. It asks for user control when location services are
     * off, and returns null otherwise so no control is attached.
     */
    fun getUserControlWhenFirstSendMsg(): ChatUserControl? {
        return if (!LocationFetcher.isLocationEnabled()) {
            // 没开启GPS
            ChatUserControl.NoGps
        } else {
            null
        }
    }

    /**
     * Only WebSearchTaskMessage entries are searched, and the first one with the id wins. No match
     * gives 0, which means an elapsed time of zero.
     */
    private fun getWebSearchMessageTimestamp(messageId: String): Long {
        val list = chatWebSearchRepo.messageList.taskMessageList.value
            .filterIsInstance<WebSearchTaskMessage>()

        return list.firstOrNull {
            it.messageId.value == messageId
        }?.timestamp ?: 0L
    }

    /**
     * 进入聊天页面，获取最新的聊天消息
     */
    fun handleChatListInit() {
        // History is fetched only when the repository list is empty. Otherwise existing messages
        // count as a success. Success and NoMore both open the page, and any other result hides
        // the loader and shows the network error page.
        viewModelScope.launch {
            // 显示加载圆圈
            intent.showChatScreenLoadingPage.value = true
            intent.showNetworkErrorPage.value = false

            // A non-empty repository list skips the network call, so reopening the screen with
            // cached messages shows them at once.
            val changeList = if (chatRepo.messages.messageList.value.isNotEmpty()) {
                ChatHistoryFetchState.Success
            } else {
                chatHistoryService.fetchChatHistory("")
            }

            val fetchOk = when (changeList) {
                is ChatHistoryFetchState.Success -> true
                is ChatHistoryFetchState.NoMore -> true
                else -> false
            }

            // On success the order matters: fill the list, allow and start the socket, hide the
            // loader, await welcome info, then scroll. The forced scroll is emitted 30 ms after
            // these updates.
            if (fetchOk) {
                // 加载消息列表
                updateMessages(chatRepo.messages.messageList.value)

                // 开启 ws
                enableChatWsConnect = true
                // Runs after the flag is set, so this is the first call that can pass the gate in
                // connectChatWebsocket.
                connectChatWebsocket()

                // 取消圆圈
                intent.showChatScreenLoadingPage.value = false

                updateChatWelcomeInfo()

                // 滚动到底部
                delay(30L)
                // force is true, so the list jumps to the bottom without animation on entry.
                scrollToLatestMessage(animate = false, force = true)
            } else {
                // 取消加载圆圈
                intent.showChatScreenLoadingPage.value = false
                // 显示失败了
                intent.showNetworkErrorPage.value = true
            }
        }
    }

    /**
     * Pager index 0 maps to Chat and 1 to WorkSpace. Any other index, such as 2, falls back to
     * Chat. The title bar, workspace type and VM preview refresh are then recomputed for the
     * chosen page.
     */
    fun handleChatScreenTabChangedEvent(curPagerIndex: Int) {
        val taskState = chatRepo.lastMessage()?.messageId?.value.let {
            it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
        }.second
        intent.chatScreenPagerState.value = when (curPagerIndex) {
            0 -> ChatScreenPageState.Chat
            1 -> ChatScreenPageState.WorkSpace
            else -> ChatScreenPageState.Chat
        }
        handleTitleBar(intent.chatScreenPagerState.value)
        handleWorkspace(taskState)
        handleRefreshVmPreview(intent.chatScreenPagerState.value)
    }

    /**
     * A toast reflects the current connection state, and nothing else happens while the client is
     * still connecting. reportStartNewCon reads the message list as it stands before the new-chat
     * request is sent. The default queries are shown immediately afterwards.
     */
    fun handleCreateNewChat() {
        showConnectionStateToast(chatWsClient.connectionState.value, false)
        if (chatWsClient.checkConnectingState()) return

        reportStartNewCon()
        chatWsClient.sendCreateNewChat()
        ToastViewUtils.showToast(6, "开启新会话")
        restTaskRecommendMessages()
        // 点击新的会话，立即显示预设Query
        updateDefaultRecommends()
    }

    /**
     * Sets the flipped flag only when on the Chat page and not yet flipped.
     * handleResetWorkspaceFlip puts it back to false.
     */
    fun handleFlipWorkspacePage(pageState: ChatScreenPageState) {
        if (pageState == ChatScreenPageState.Chat && !intent.workspaceFlipState.value) {
            intent.workspaceFlipState.value = true
        }
    }

    /**
     * All four conditions must hold: existing text, a different new text, a change that came from
     * the user, and a visible prompt. Programmatic text changes therefore never hide the highlight
     * prompt.
     */
    fun handleHideHighlightPromptWhenTextInput(event: ChatEvents.TextInput) {
        val hasText = intent.inputTextField.value.text.isNotEmpty()
        val textChanged = intent.inputTextField.value.text != event.textField.text
        if (hasText && textChanged && event.userInput && intent.highlightPromptState.value) {
            visibleHighlightPrompt(false)
        }
    }

    /**
     * An empty keyword or property leaves input untouched. Otherwise the input switches to
     * keyboard mode, shows the highlight prompt, replaces the text with the stripped keyword and
     * passes it to block.
     */
    private fun handleHighlightKeywordInternal(
        keyword: String, property: String,
        block: (String, String) -> Unit
    ) {
        VLOG.i(TAG, "handleHighlightKeywordInternal()-->keyword:$keyword, property:$property", true)
        if (keyword.isEmpty() || property.isEmpty()) {
            return
        }

        intent.chatInputMode.value = ChatInputMode.Keyboard
        visibleHighlightPrompt(true)
        // 去掉关键词前后各两个标记字符
        val newText = keyword.substring(2, keyword.length - 2) + "\u2002"
        take(ChatEvents.TextInput(TextFieldValue(newText, TextRange(newText.length)), false))
        block(newText, property)
    }

    /**
     * Shows the VM onboarding guide only while the stored flag is false.
     * handleTurnOffWorkspaceAutoFlip writes it as true, after which the guide never reappears.
     */
    private fun handleNewbieGuide() {
        viewModelScope.launch {
            val hasShownGuide = MMKVManagerCore.getBoolean(KEY_VM_ONBOARDING_GUIDE, false)
            if (!hasShownGuide) {
                intent.vmOnboardingGuideState.value = true
            }
        }
    }

    /**
     * Runs on every tab change with the newly chosen page state.
     */
    private fun handleRefreshVmPreview(pageState: ChatScreenPageState) {
        val taskCardViewState = intent.bottomBarTaskCardViewState.value
        VLOG.d(
            TAG,
            "forceRefreshVmPreview()-->pageState:${intent.chatScreenPagerState.value}, " +
                "taskCardViewState:$taskCardViewState",
            true
        )
        // Bumping refreshVersion makes a new Snapshot.Vm value, so the preview reloads on returning to
        // Chat. For example, key 3 becomes 4. Other preview types are left as they are.
        if (pageState == ChatScreenPageState.Chat && taskCardViewState.visible) {
            val preview = taskCardViewState.snapshot
            if (preview is Snapshot.Vm) {
                intent.bottomBarTaskCardViewState.value =
                    taskCardViewState.copy(snapshot = Snapshot.Vm(preview.refreshVersion + 1))
            }
        }
    }

    /**
     * Clears the flag set by handleFlipWorkspacePage so the next visit to the Chat page can set it
     * again.
     */
    fun handleResetWorkspaceFlip() {
        intent.workspaceFlipState.value = false
    }

    /**
     * Empty tasks are ignored, and a connecting client stops the send after the toast. The task is
     * sent as a FirstSend with the GPS user control, and the list then jumps to the bottom.
     */
    fun handleSelectDefaultRecommendTask(task: String) {
        if (task.isEmpty()) return

        showConnectionStateToast(chatWsClient.connectionState.value, false)

        if (chatWsClient.checkConnectingState()) return

        resetDefaultRecommendMessages()

        chatWsClient.sendUserMessage(
            query = task,
            chatTextType = ChatTextType.FirstSend,
            userControl = getUserControlWhenFirstSendMsg(),
        )

        scrollToLatestMessage(animate = false, force = true)
    }

    /**
     * The chosen task is appended to the current text with one space between them. For example,
     * "book" and "hotel" become "book hotel". The task card is asked to show again, which
     * visibleChatTaskCardUi allows only for a started task.
     */
    fun handleSelectKeywordRecommendTask(task: String, block: (String) -> Unit) {
        hideHighlightRecommendTask()
        visibleHighlightPrompt(false)
        val newText = intent.inputTextField.value.text + " " + task
        take(ChatEvents.TextInput(TextFieldValue(newText, TextRange(newText.length)), false))
        visibleChatTaskCardUi(true)
        block(newText)
    }

    /**
     * Same flow as handleSelectDefaultRecommendTask, except that task recommendations are also
     * cleared before sending.
     */
    fun handleSelectTaskRecommendTask(task: String) {
        if (task.isEmpty()) return

        showConnectionStateToast(chatWsClient.connectionState.value, false)

        if (chatWsClient.checkConnectingState()) return

        restTaskRecommendMessages()
        resetDefaultRecommendMessages()

        chatWsClient.sendUserMessage(
            query = task,
            chatTextType = ChatTextType.FirstSend,
            userControl = getUserControlWhenFirstSendMsg(),
        )

        scrollToLatestMessage(animate = false, force = true)
    }

    /**
     * Keyword-recommend tracking is reset only when a recommendation was selected, a non-zero text
     * hash was stored, and the new text hashes differently. Editing the text back to exactly the
     * stored text keeps the recommend attribution.
     */
    fun handleSendTaskEventWhenTextInput(event: ChatEvents.TextInput) {
        // 输入内容变化且与选中推荐词时的内容不同，重置关键词推荐埋点状态
        if (intent.inputTextField.value.text != event.textField.text) {
            if (trackerKeywordRecommend.trackerSelectKeywordRecommendTask
                && trackerKeywordRecommend.trackerInputTextHashCode != 0
                && trackerKeywordRecommend.trackerInputTextHashCode != event.textField.text.hashCode()
            ) {
                trackerKeywordRecommend = ChatTracker.TrackerKeywordRecommend(false, 0)
            }
        }
    }

    /**
     * Both observers call the start check and then the stop check on each emission, so the timer
     * follows the latest message's task state.
     */
    private fun handleTaskExecDuration() {
        registerWebSearchMessageObserver()
        registerClarifyMessageObserver()
    }

    // 从本地应用配置读取引导任务并预填到输入框
    fun handleTaskOnboardingGuide() {
        // Reads the cached app config JSON. An empty string, a decode failure or an absent
        // taskOnboarding field all result in an empty task and no change. A non-empty task is
        // prefilled into the input and marks the guide as shown with that text.
        viewModelScope.launch {
            val config = MMKVManagerCore.getString("app_config", "")
            val task = if (config.isNotEmpty()) {
                val resp = try {
                    if (config.isNotEmpty()) {
                        AgentJson.json.decodeFromString(AppConfigInfoResp.serializer().nullable, config)
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    // Decode errors are logged with the raw config and treated as no config, so
                    // the coroutine does not fail.
                    Log.e("AgentJson", "decode failed, str: $config - ${e.message}")
                    null
                }
                resp?.taskOnboarding ?: ""
            } else {
                ""
            }
            VLOG.i(TAG, "handleTaskOnboardingGuide()-->task:$task", true)
            if (task.isNotEmpty()) {
                take(ChatEvents.TextInput(TextFieldValue(task, TextRange(task.length)), false))
                intent.taskOnboardingGuideState.value = ChatTaskOnboardingGuideState(true, task)
            }
        }
    }

    /**
     * Rebuilds the whole title bar state for the given page from the latest message's task state
     * and the current VM device state.
     */
    private fun handleTitleBar(pageState: ChatScreenPageState) {
        handleTitleBarInternal(pageState)
    }

    private fun handleTitleBarInternal(pageState: ChatScreenPageState) {
        val taskState = chatRepo.lastMessage()?.messageId?.value.let {
            it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
        }.second
        val vmDeviceState = vmDeviceRepo.state

        // On Chat, the workspace part of the title bar is hidden and the chat option button is
        // visible. On WorkSpace, the reverse holds. updateTitleBarWorkspaceUi relies on this
        // visibility to decide whether to refresh.
        intent.titleBarState.value = when (pageState) {
            ChatScreenPageState.Chat -> {
                ChatTitleBarUiState(
                    workspacePageUiState = ChatTitleBarWorkspaceUiState(
                        visible = false,
                        taskState = taskState,
                        vmState = vmDeviceState
                    ),
                    chatPageOptBtnVisible = true
                )
            }

            ChatScreenPageState.WorkSpace -> {
                ChatTitleBarUiState(
                    workspacePageUiState = ChatTitleBarWorkspaceUiState(
                        visible = true,
                        taskState = taskState,
                        vmState = vmDeviceState
                    ),
                    chatPageOptBtnVisible = false
                )
            }
        }
    }

    /**
     * Marks the workspace as flipped with the switch off and persists the onboarding flag, so
     * handleNewbieGuide stops showing the guide afterwards.
     */
    fun handleTurnOffWorkspaceAutoFlip() {
        val autoFlipState = intent.workspaceAutoFlipState.value
        // UI State
        intent.workspaceAutoFlipState.value = autoFlipState.copy(
            workspaceFlipSwitch = false,
            workspaceFlipped = true
        )
        // Turn off
        MMKVManagerCore.putBoolean(KEY_VM_ONBOARDING_GUIDE, true)
    }

    /**
     * Only the newest assistant message carries the live device state. With no assistant messages,
     * nothing changes.
     */
    private fun handleVmDeviceStartingDisplay(vmState: VmDeviceState) {
        val assistantList = intent.messageList.filterIsInstance<AssistantChatMessage>()
        val last = assistantList.lastOrNull()
        last?.vmDeviceState?.value = vmState
    }

    /**
     * Keeps the intent's game mode in step with every settings emission. refreshVmQuality compares
     * against this value.
     */
    private fun handleVmSettingInfo() {
        viewModelScope.launch {
            vmDeviceRepo.stateMessage.vmSettingsInfo.collect { vmSettingInfo ->
                intent.vmGameMode.value = vmSettingInfo.vmGameMode
            }
        }
    }

    /**
     * The workspace type depends only on the task state. Web-search states select the web
     * workspace, and every other state selects the VM workspace.
     */
    private fun handleWorkspace(taskState: TaskType) {
        updateWorkspaceUi(taskState)
    }

    /**
     * Resets the card to the ChatBottomBarCardUiState constructor defaults.
     */
    private fun hideChatTaskCardUiAndRestoreInitState() {
        // 恢复任务卡片初始状态
        intent.bottomBarTaskCardViewState.value = ChatBottomBarCardUiState()
    }

    // 隐藏关键词推荐词条
    fun hideHighlightRecommendTask() {
        // Hides the keyword recommendation strip and returns it to Idle. updateChatTaskCardUi uses
        // this show flag to decide card visibility.
        intent.recommendTaskViewState.value =
            RecommendTaskUiState(show = false, state = RecommendTaskState.Idle)
    }

    /**
     * Hides the confirm dialog and cancels any pending task-waiting job.
     */
    fun onCancelTask() {
        // Hide
        intent.taskConfirmDialogState.value = false
        // Canceled
        cancelTaskWaitingJob()
    }

    /**
     * vmClass "custom" maps to Custom, and any other value maps to Default. When the mode already
     * matches the intent's mode, nothing is written.
     */
    fun refreshVmQuality(vmDeviceInfo: VmDeviceInitInfo) {
        val mode = if (vmDeviceInfo.vmClass == "custom") VmGameMode.Custom else VmGameMode.Default
        if (intent.vmGameMode.value == mode) {
            return
        }
        // The new settings keep the current quality index and change only the mode.
        val vmSettingsInfo = vmDeviceRepo.stateMessage.vmSettingsInfo
        vmSettingsInfo.update {
            VmSettingsInfo(vmSettingsInfo.value.vmQualityIndex, mode)
        }

        // Default sends settings index 1 and Custom sends index 2.
        if (mode == VmGameMode.Default) {
            vmDeviceRepo.updateSettingsIndex(1)
        } else {
            vmDeviceRepo.updateSettingsIndex(2)
        }
    }

    /**
     * Each clarify-list emission first tries to start the timer from the clarify message's
     * timestamp, then stops it if the task has reached a terminal state.
     */
    private fun registerClarifyMessageObserver() {
        viewModelScope.launch {
            taskRepo.messageList.taskClarifyList.collectWithoutReplay {
                // 开计时
                startTimerWhenClarifyTaskState(it)
                // 停计时
                stopTimerWhenTaskDone()
            }
        }
    }

    /**
     * Same start-then-stop sequence as the clarify observer, driven by web-search message list
     * changes.
     */
    private fun registerWebSearchMessageObserver() {
        viewModelScope.launch {
            chatWebSearchRepo.messageList.taskMessageList.collectWithoutReplay {
                // 开计时
                startTimerWhenWebSearchTaskState()
                // 停计时
                stopTimerWhenTaskDone()
            }
        }
    }

    /**
     * Entering stores the current time in ChatTracker.startTime. Leaving reports the difference
     * when a start time exists. For example, entry at 10_000 ms and exit at 25_000 ms report a
     * duration of 15_000.
     */
    fun reportChatPhone(visible: Boolean) {
        // 发送埋点事件
        if (visible) {
            val tracker = AgentTracker("enter_chat_phone")
            val currentTime = System.currentTimeMillis()
            ChatTracker.startTime = currentTime
            tracker.putParam(currentTime, "enter_time")
            tracker.track()
        } else {
            val exitTime = System.currentTimeMillis()
            val tracker = AgentTracker("leave_chat_phone")
            tracker.putParam(exitTime, "leave_time")
            ChatTracker.startTime?.let {
                tracker.putParam(exitTime - it, "duration")
            }
            tracker.track()
        }
    }

    /**
     * Reports only while the Workspace page is shown. The page type follows the current workspace.
     * The stored entry is read and then reset to SwipeRight, so a later entry without an explicit
     * source is reported as a swipe.
     */
    fun reportEnterWorkspace() {
        val pageState = intent.chatScreenPagerState.value
        if (pageState == ChatScreenPageState.WorkSpace) {
            val workspace = intent.workspaceState.value
            val workspacePageType = when (workspace.workspace) {
                Workspace.Vm -> ChatTracker.WorkspacePageType.CloudPhone
                Workspace.WebSearch -> ChatTracker.WorkspacePageType.WebSearch
            }

            // 上一个入口
            val lastEntry = intent.flipTrackerWorkspaceEntry.value
            // 恢复默认
            intent.flipTrackerWorkspaceEntry.value = ChatTracker.WorkspaceEntry.SwipeRight

            val tracker = AgentTracker("enter_workspace")
            tracker.putParam(lastEntry.trackingName, "entry")
            tracker.putParam(workspacePageType.trackingName, "page_status")
            val currentTime = System.currentTimeMillis()
            // The enter time is also kept in ChatTracker.endTime for later tracking.
            ChatTracker.endTime = currentTime
            tracker.putParam(currentTime, "enter_time")
            tracker.track()
        }
    }

    /**
     * Recommend and Voice are reported as they are. Text counts as Recommend only after a keyword
     * recommendation was selected with a non-zero text hash, and any other input type counts as
     * Text. The recommend tracking is cleared after every report, so the attribution applies to
     * one send only.
     */
    fun reportSendTask(conversationId: String, inputType: ChatTracker.InputType) {
        val trackerType = when (inputType) {
            is ChatTracker.InputType.Recommend,
            is ChatTracker.InputType.Voice -> {
                inputType
            }

            is ChatTracker.InputType.Text -> {
                if (trackerKeywordRecommend.trackerSelectKeywordRecommendTask && trackerKeywordRecommend.trackerInputTextHashCode != 0) {
                    ChatTracker.InputType.Recommend
                } else {
                    ChatTracker.InputType.Text
                }
            }

            else -> {
                ChatTracker.InputType.Text
            }
        }
        trackerKeywordRecommend = ChatTracker.TrackerKeywordRecommend(false, 0)
        AgentTracker("send_task").apply {
            putParam(conversationId, "conversation_id")
            putParam(trackerType.trackingName, "input_type")
            track()
        }
    }

    /**
     * Reports only when the intent list has a last message whose role and state label are both
     * non-empty. is_running comes from the latest repository message's task state.
     */
    private fun reportStartNewCon() {
        if (intent.messageList.isNotEmpty()) {
            val taskState = chatRepo.lastMessage()?.messageId?.value.let {
                it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
            }.second
            val last = (intent.messageList.lastOrNull() ?: return)
            val lastMessageType = last.role
            val lastMessageState = when (last) {
                is UserChatMessage -> last.messageState.value.value
                is AssistantChatMessage -> last.messageState.value.label
                else -> ""
            }
            if (lastMessageType.isNotEmpty() && lastMessageState.isNotEmpty()) {
                AgentTracker("start_new_con").apply {
                    putParam(taskState.isStarted(), "is_running")
                    putParam(lastMessageType, "last_message_type")
                    putParam(lastMessageState, "last_message_state")
                    track()
                }
            }
        }
    }

    /**
     * Resends the text of the newest message with this id as ResendFailed, keeping the same
     * message id. The return inside apply exits resendFailedMessage while the client is still
     * connecting.
     */
    fun resendFailedMessage(messageId: String) {
        intent.messageList.lastOrNull { it.messageId.value == messageId }?.apply {
            showConnectionStateToast(chatWsClient.connectionState.value, false)

            if (chatWsClient.checkConnectingState()) return

            resetDefaultRecommendMessages()
            chatWsClient.sendUserMessage(
                query = commonChatMessage.value,
                chatTextType = ChatTextType.ResendFailed,
                messageId = this.messageId.value,
            )
        }
    }

    /**
     * Besides clearing the chips, this sets enabled to true, which stops updateChatWelcomeInfo
     * from refilling them.
     */
    fun resetDefaultRecommendMessages() {
        intent.chatDefaultRecommends.clear()
        chatUiConfigRepo.enabled = true
    }

    /**
     * Writes an empty field only when there is text, which avoids emitting an identical empty
     * value.
     */
    private fun resetTextInput() {
        if (intent.inputTextField.value.text.isNotEmpty()) {
            intent.inputTextField.value = TextFieldValue("")
        }
    }

    /**
     * Clears only the task-recommendation chips. The default query chips are handled separately.
     */
    fun restTaskRecommendMessages() {
        intent.recommendMessage.clear()
    }

    // 滚动到最新消息
    internal fun scrollToLatestMessage(offset: Int = 0, animate: Boolean = true, force: Boolean = false) {
        // Emits without suspending, so listeners and plain functions can request a scroll. offset,
        // animate and force are passed through to the list.
        intent.chatListScrollState.tryEmit(ChatListScrollState.ScrollToBottom(offset, animate, force))
    }

    /**
     * 任务执行完毕，发送阅读的信息
     */
    fun sendTaskRemindRead() {
        // Only terminal task states send a read receipt, using the latest message's query id. That
        // id is empty when there is no message.
        val message = chatRepo.lastMessage()
        val queryId = message?.queryId?.value.orEmpty()
        val messageId = message?.messageId?.value.orEmpty()
        if (taskRepo.findTaskState(messageId).taskState.equalsStatus(
                TaskType.Canceled,
                TaskType.Finish,
                TaskType.Failed,
                TaskType.VmTimeout,
                TaskType.VmFatal
            )
        ) {
            viewModelScope.launch {
                screenApiPresenter.sendTaskRemindRead(listOf(queryId))
            }
        }
    }

    /**
     * 进入聊天页面时，对恢复的消息发送已读
     */
    private fun sendTaskRemindReadWhenOpenChatPage() {
        // Recovered messages are reported once as read, and the list is emptied after the call
        // returns. Reopening the screen therefore does not report them again.
        viewModelScope.launch {
            if (recoveryService.recoveredMessages.isEmpty()) {
                return@launch
            }
            screenApiPresenter.sendTaskRemindRead(recoveryService.recoveredMessages)
            recoveryService.recoveredMessages = emptyList()
        }
    }

    /**
     * 显示关闭键盘
     */
    fun showSoftwareKeyboard(show: Boolean) {
        // The version grows on every call, so asking twice for the same visibility still yields a
        // new state. For example, version 4 becomes version 5 with visible true.
        intent.softwareKeyboardState.value = intent.softwareKeyboardState.value.copy(
            visible = show,
            version = intent.softwareKeyboardState.value.version + 1
        )
    }

    /**
     * 开始计时执行任务反馈 - Clarify
     */
    fun startTimerWhenClarifyTaskState(list: List<TaskClarifyMessage>) {
        // The timer starts only while the latest task is in Clarify and the clarify list is
        // non-empty.
        val (msgId, taskState) = getTaskInfo()
        if (taskState != TaskType.Clarify || list.isEmpty()) {
            // 空内容，不计时
            return
        }

        // 已经开启计时状态，不重复计时
        val execTimeManager = taskRepo.execTimeManager
        // A running manager with an active job is left alone, so repeated clarify emissions do not
        // restart the count.
        if (execTimeManager.running && execTimeManager.timerJob?.isActive == true) {
            return
        }

        // 开始计时
        taskRepo.execTimeManager.startTimer(transformTaskExecDurationSeconds(getClarifyMessageTimestamp(msgId, list)))
    }

    /**
     * 开始计时执行任务反馈 - WebSearching
     */
    fun startTimerWhenWebSearchTaskState() {
        // The timer starts only while the latest task is WebSearching. Unlike the clarify path,
        // there is no running-timer check, so startTimer is called on each emission in that state.
        val (msgId, taskState) = getTaskInfo()
        if (taskState != TaskType.WebSearching) {
            return
        }

        // 开启计时
        taskRepo.execTimeManager.startTimer(transformTaskExecDurationSeconds(getWebSearchMessageTimestamp(msgId)))
    }

    // 任务完成时停止位置同步
    fun stopLocationSync() {
        // The latest message's task state is read, and only a completed task reaches the wrapper
        // access.
        val taskState = chatRepo.lastMessage()?.messageId?.value.let {
            it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
        }
        if (taskState.second.complete()) {
            agentVmWrapper.manager
        }
    }

    /**
     * 停止计时 - 任务结束状态
     */
    fun stopTimerWhenTaskDone() {
        // The five terminal states listed here are the same ones that trigger read receipts and
        // the Received message state.
        val taskType = getTaskInfo().second
        val needStop = when (taskType) {
            TaskType.Canceled,
            TaskType.Failed,
            TaskType.Finish,
            TaskType.VmTimeout,
            TaskType.VmFatal -> {
                true
            }

            else -> {
                false
            }
        }
        if (!needStop) {
            return
        }
        val execTimeManager = taskRepo.execTimeManager
        // running, elapsedSeconds and the job are reset together, so the clarify start check sees
        // the timer as stopped and a later start counts from a fresh value.
        execTimeManager.running = false
        execTimeManager.elapsedSeconds = 0L
        execTimeManager.timerJob?.cancel()
        VLOG.i("ChatTaskExecTimeManager", "stopTimer()", true)
    }

    /**
     * Converts a message timestamp to whole elapsed seconds. For example, now 1_000_000 ms and a
     * timestamp of 955_500 ms give 44_500 ms, which integer division turns into 44. A zero,
     * negative or future timestamp gives 0.
     */
    private fun transformTaskExecDurationSeconds(msgTimestampMillis: Long): Long {
        val nowMillis = System.currentTimeMillis()
        return if (msgTimestampMillis <= 0 || msgTimestampMillis > nowMillis) {
            0L
        } else {
            (nowMillis - msgTimestampMillis) / 1000
        }
    }

    /**
     * Toggles the dislike flag on the newest UI message with the id and returns the new value. A
     * missing message yields false. The same value is then written into the matching repository
     * message.
     */
    fun updateAssistantMessageDislikeState(messageId: String): Boolean {
        // update UI
        val message = intent.messageList.lastOrNull {
            it.messageId.value == messageId
        }
        val state = if (message != null) {
            // The matched message is treated as an AssistantChatMessage. Its own state object
            // carries the toggle to the UI.
            val assistantMessage = message as AssistantChatMessage
            assistantMessage.messageDislikeSate.value = !assistantMessage.messageDislikeSate.value
            assistantMessage.messageDislikeSate.value
        } else {
            false
        }
        // update Repo
        chatRepo.messages.messageList.update { list ->
            val info = list.filterIsInstance<AssistantChatMessage>().lastOrNull { it.messageId.value == messageId }
            // The lambda returns the same list instance. MutableStateFlow does not emit an equal
            // value, so the repository change travels only through the message's own state object.
            info?.messageDislikeSate?.value = state
            list
        }
        return state
    }

    private fun updateChatRelevantUi(messageId: String, taskState: TaskType) {
        updateChatTaskCardUi(messageId, taskState)
    }

    /**
     * The time is ignored until the task has started, so the card keeps its previous time before
     * execution.
     */
    fun updateChatTaskCardTaskTimeUi(taskState: TaskType, time: String) {
        // 如果任务还没开始运行，别改时间，直接Return
        if (!taskState.isStarted()) {
            return
        }
        val taskCardUiState = intent.bottomBarTaskCardViewState.value
        intent.bottomBarTaskCardViewState.value = taskCardUiState.copy(time = time)
    }

    // 根据任务状态更新底部任务卡片
    private fun updateChatTaskCardUi(messageId: String, taskState: TaskType) {
        // The card follows the task state. Detect and unlisted states leave it unchanged. Idle and
        // terminal states reset it. Executing states show a VM snapshot with refresh version 1 and
        // the cancel title. Canceling shows the default snapshot with the canceling title. The
        // card stays hidden while the keyword recommendation strip is shown.
        VLOG.i(TAG, "updateChatTaskCardUi()-->taskState:$taskState", true)
        val taskCardUiState = intent.bottomBarTaskCardViewState.value
        // 关键词推荐显示状态
        val isKeywordRecommendShow = intent.recommendTaskViewState.value.show

        when (taskState) {
            TaskType.Detect -> {
                // 无需处理
            }

            TaskType.Idle,
            TaskType.Canceled,
            TaskType.Failed,
            TaskType.Finish,
            TaskType.VmTimeout,
            TaskType.VmFatal -> hideChatTaskCardUiAndRestoreInitState()

            // Both states attach the plan of this message, which is null when the repository has
            // no plan for it.
            TaskType.AgentMarkdown, TaskType.VmExecuting -> {
                intent.bottomBarTaskCardViewState.value =
                    taskCardUiState.copy(
                        visible = !isKeywordRecommendShow,
                        snapshot = Snapshot.Vm(1),
                        titleResId = R.string.chat_bottom_bar_cancel,
                        titleColor = TitleColor.ColorNormal,
                        pointColor = PointColor.Success,
                        desc = Desc.Null,
                        taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane(),
                    )
            }

            TaskType.Canceling -> {
                intent.bottomBarTaskCardViewState.value =
                    taskCardUiState.copy(
                        visible = !isKeywordRecommendShow,
                        snapshot = Snapshot.Default,
                        titleResId = R.string.chat_bottom_bar_canceling,
                        titleColor = TitleColor.ColorNormal,
                        pointColor = PointColor.Success,
                        desc = Desc.Null,
                        taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane(),
                    )
            }

            else -> {
                // 无需处理
            }
        }
    }

    /**
     * Uses the welcome state cached in the task repo when it already has showcases, and otherwise
     * fetches it. A null response body becomes an empty ChatWelcomeResp, and an invalid response
     * changes nothing. Default queries are refreshed only while chatUiConfigRepo.enabled is false.
     */
    private suspend fun updateChatWelcomeInfo() {
        if (taskRepo.messageList.chatWelcomeUiState.value.showcases.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                intent.chatWelcomeUiState.value = taskRepo.messageList.chatWelcomeUiState.value
            }
        } else {
            val welcomeResp = chatWelcomePresenter.fetchChatWelcome(AgentEnvConfig.baseUrl, HttpMethod.Post, AgentDummyReq(), StringValuesImpl(), Parameters.Empty).data ?: ChatWelcomeResp()
            // A valid response is written both to the intent and to the repository cache, so the
            // next screen instance skips the fetch.
            if (welcomeResp.valid()) {
                val uiState = ChatWelcomeUiState(
                    welcomeResp.welcomeTitle,
                    welcomeResp.welcomeContent,
                    welcomeResp.welcomeShowcases.map {
                        ChatWelcomeUiState.ShowcaseItem(it.showcaseTitle, it.showcaseContent)
                    }
                )
                intent.chatWelcomeUiState.value = uiState
                withContext(Dispatchers.Main) {
                    taskRepo.messageList.chatWelcomeUiState.value = uiState
                }
            }
        }
        // After a connection reset has set enabled to true, the welcome load leaves the default
        // chips empty.
        if (!chatUiConfigRepo.enabled) {
            updateDefaultRecommends()
        }
    }

    /**
     * Sets enabled to false, replaces the task recommendations with an empty message, and shows at
     * most three showcase texts. For example, five showcases yield the first three, and none
     * yields an empty list.
     */
    private fun updateDefaultRecommends() {
        // 更新预设Query
        chatUiConfigRepo.enabled = false
        taskRepo.messageList.taskRecommend.value = TaskRecommendMessage()
        intent.chatDefaultRecommends.clear()
        intent.chatDefaultRecommends.addAll(
            intent.chatWelcomeUiState.value.showcases.take(3).map { it.showcaseContent }
        )
    }

    fun updateFlipWorkspacePage() {
        val message = chatRepo.lastMessage()?.messageId?.value.let {
            it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
        }
        // Passes the latest message id and state, and uses handleNewbieGuide as the action for a
        // first auto-flip.
        flipWorkspacePage(message.first, message.second) {
            // 翻页引导
            handleNewbieGuide()
        }
    }

    /**
     * Only Launch actions apply. Every assistant message in the list, not only the newest, gets
     * the source type from the package name and the app name.
     */
    fun updateInstructionResourceId(actionItem: ActionItem) {
        if (actionItem.action.value == ActionType.Launch) {
            intent.messageList.filterIsInstance<AssistantChatMessage>().forEach { message ->
                message.instructionResourceId.value = ActionSourceType.toDataType(actionItem.packageName.value)
                message.sourceContent.value = actionItem.appName.value
            }
        }
    }

    /**
     * 用新列表替换整个消息列表
     */
    fun updateMessages(newList: List<ChatMessage>) {
        // Clearing and re-adding replaces the list in place, so holders of intent.messageList keep
        // the same list object.
        VLOG.i(TAG, "updateMessages()", true)
        intent.messageList.clear()
        intent.messageList.addAll(newList)
        // An empty list shows the welcome page, and any message switches to the chatting page.
        intent.chatListPageUiState.value = when (intent.messageList.isEmpty()) {
            true -> ChatListPageState.WelCome
            false -> ChatListPageState.Chatting
        }
    }

    // 根据最新任务状态更新工作空间与任务卡片
    fun updateRelevantUi() {
        // Reports task_state only when the latest task state differs from the last reported one.
        // The workspace UI is then refreshed, which only has an effect on the Workspace page, and
        // the task card follows.
        val message = chatRepo.lastMessage()?.messageId?.value.let {
            it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
        }
        val (messageId, taskState) = message
        val reason = taskRepo.findTaskState(messageId).reason
        // 任务状态变化时上报埋点
        if (reportTaskState != taskState) {
            // reportTaskState starts at Idle, so an initial Idle state is never reported.
            reportTaskState = taskState
            VLOG.i(TAG, "updateTaskState()-->taskState:$taskState$reason-----$messageId", true)
            AgentTracker("task_state").apply {
                putParam(taskState.type, "task_state")
                putParam(reason, "reason")
                track()
            }
        }
        // 更新基于任务状态WorkspaceUI
        updateWorkspaceRelevantUi(taskState, vmDeviceRepo.state)
        // 更新TaskCardUI
        updateChatRelevantUi(messageId, taskRepo.findTaskState(messageId).taskState)
    }

    /**
     * Holds the last task state sent to tracking. updateRelevantUi compares against it to report
     * only changes.
     */
    private var reportTaskState: TaskType = TaskType.Idle

    /**
     * Updates the first assistant message with the id and returns when none exists. Terminal
     * states also mark the message Received, so it no longer shows as in progress.
     */
    fun updateTaskStep(messageId: String, taskState: TaskType, reason: String) {
        val msg = intent.messageList.filterIsInstance<AssistantChatMessage>()
            .firstOrNull { it.messageId.value == messageId } ?: return

        // 更新任务状态
        msg.messageTaskTypeState.value = taskState

        // 更新任务描述
        msg.messageTaskTypeContent.value = reason

        // 任务结束时消息标记为已接收
        if (taskState == TaskType.Canceled
            || taskState == TaskType.Finish
            || taskState == TaskType.Failed
            || taskState == TaskType.VmTimeout
            || taskState == TaskType.VmFatal
        ) {
            // 消息处理完成
            msg.messageState.value = AssistantMessageState.Received
        }
    }

    // 标题栏工作空间UI更新
    private fun updateTitleBarWorkspaceUi(taskState: TaskType, vmState: VmDeviceState) {
        // Changes only the task and VM state of a visible workspace title. On the Chat page the
        // title's workspace part is hidden, and the call returns.
        val titleBarState = intent.titleBarState.value
        val workspaceUi = titleBarState.workspacePageUiState
        val visible = workspaceUi.visible
        if (visible.not()) {
            VLOG.i(TAG, "updateUI()-->workspace ui invisible, ignore!", true)
            return
        }
        intent.titleBarState.value =
            titleBarState.copy(
                workspacePageUiState =
                    ChatTitleBarWorkspaceUiState(
                        visible = visible,
                        taskState = taskState,
                        vmState = vmState
                    )
            )
    }

    /**
     * 云手机设备状态变化
     */
    fun updateVmState(vmState: VmDeviceState) {
        // Device changes refresh the workspace UI and the last assistant message. A Downgrading,
        // Exchanging or Upgrading state raises vmPrepareDowngrade. For example, Upgrading followed
        // by Ready shows the success toast once and clears the flag, and a second Ready shows
        // nothing.
        VLOG.i(TAG, "updateVmState()-->vmState:$vmState", true)
        val lastMessageId = chatRepo.lastMessage()?.messageId?.value.let {
            it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
        }.first
        // 更新相关VM的UI
        updateWorkspaceRelevantUi(taskRepo.findTaskState(lastMessageId).taskState, vmState)
        // 更新聊天页面下VM预览
        handleVmDeviceStartingDisplay(vmState)
        if ((vmState is VmDeviceState.Downgrading) || (vmState is VmDeviceState.Exchanging) || (vmState is VmDeviceState.Upgrading)) {
            // 设备更换中，进行标识
            intent.vmPrepareDowngrade.value = true
        }
        // 更换成功，进行提示
        if ((vmState is VmDeviceState.Ready) && intent.vmPrepareDowngrade.value) {
            intent.vmPrepareDowngrade.value = false
            ToastViewUtils.showToast(6, "手机更换成功")
        }
    }

    // 工作空间页面下更新标题栏与工作空间
    private fun updateWorkspaceRelevantUi(taskState: TaskType, vmState: VmDeviceState) {
        // On the Chat page neither the title bar nor the workspace is refreshed.
        // handleChatScreenTabChangedEvent rebuilds them on the next tab switch.
        val pageState = intent.chatScreenPagerState.value
        VLOG.i(
            TAG,
            "updateUI()-->pageState:$pageState, taskState:$taskState, vmState:$vmState",
            true)
        when (pageState) {
            is ChatScreenPageState.Chat -> {
                // 聊天页面
                return
            }
            else -> {
                // 工作空间
                updateTitleBarWorkspaceUi(taskState, vmState)
                updateWorkspaceUi(taskState)
            }
        }
    }

    /**
     * 根据任务状态切换工作空间
     */
    private fun updateWorkspaceUi(taskState: TaskType) {
        // WebSearching and WebSearchMarkdown select the web-search workspace, and every other
        // state selects the VM workspace.
        intent.workspaceState.value =
            if ((taskState is TaskType.WebSearching) || (taskState is TaskType.WebSearchMarkdown)) {
                ChatWorkspaceUiState(Workspace.WebSearch)
            } else {
                ChatWorkspaceUiState(Workspace.Vm)
            }
    }

    /**
     * Showing requires a started task for the latest message. Hiding is always applied, and only
     * the visible flag of the card changes.
     */
    private fun visibleChatTaskCardUi(show: Boolean) {
        val state = chatRepo.lastMessage()?.messageId?.value.let {
            it.orEmpty() to taskRepo.findTaskState(it.orEmpty()).taskState
        }.second
        if (show && !state.isStarted()) {
            VLOG.d(TAG, "visibleChatTaskCardUi()-->show:$show, the task has not started or ended!", true)
            return
        }
        val cardUiState = intent.bottomBarTaskCardViewState.value
        intent.bottomBarTaskCardViewState.value = cardUiState.copy(visible = show)
    }

    /**
     * The prompt is shown during keyword highlighting and hidden on recommendation selection or
     * typed changes.
     */
    fun visibleHighlightPrompt(visible: Boolean) {
        intent.highlightPromptState.value = visible
    }

    /**
     * Removes the three listeners registered in init, clears the per-message flip record,
     * unregisters the network callback if one exists, and closes the screen's dependency scope.
     * The scope reference is set to null.
     */
    override fun onCleared() {
        super.onCleared()
        val listeners = chatWsClient.listeners
        if (listeners.contains(chatClientListener)) {
            listeners.remove(chatClientListener)
        }
        val onSiteListeners = onSiteService.waitingListeners
        if (onSiteListeners.contains(chatClientOnSiteListener)) {
            onSiteListeners.remove(chatClientOnSiteListener)
        }
        val sendListeners = chatWsClient.sendPresenter.listeners
        if (sendListeners.contains(chatClientSendListener)) {
            sendListeners.remove(chatClientSendListener)
        }
        autoFlipWorkspaceManager.flipStates.clear()
        networkSpeedMonitor.networkCallback?.let { callback ->
            networkSpeedMonitor.connectivityManager?.unregisterNetworkCallback(callback)
        }
        ChatScreenDiManager.currentScope?.close()
        ChatScreenDiManager.currentScope = null
    }

    companion object {
        /**
         * Exposed for callers outside this class.
         */
        const val MAX_TEXT_INPUT_LEN = 200
        /**
         * Stores whether the VM onboarding guide has been dismissed. It is written by
         * handleTurnOffWorkspaceAutoFlip and read by handleNewbieGuide.
         */
        private const val KEY_VM_ONBOARDING_GUIDE = "key_vm_onboarding_guide"
        /**
         * 15 × 60 gives 900.
         */
        const val VM_CUSTOM_COUNT_DOWN_REMINDER = 15L * 60 // 15min
        const val VM_CUSTOM_COUNT_DOWN_EXPIRE = 30L
    }
}
