/*
 * Backs the virtual-machine takeover screen. On construction it reads the latest chat message to
 * fix the conversation, message and query ids, and decides once whether a task is running. It then
 * starts viewModelScope coroutines that copy repo flows into the shared VmDeviceTakeoverIntent: VM
 * actions, settings, device state, latency, task lists and countdown ticks. handleEvents turns UI
 * events into key presses, quality changes, dialog toggles and server requests. Three paths can
 * exit the takeover: a confirmed exit, a countdown reaching zero, and a server-ended takeover. The
 * exiting flag lets only the first of them send takeover_done, pop the screen and track the exit.
 */
package com.obvivan.agent.compose.vm.viewmodel

import android.Manifest
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.bean.PrivacyNotice
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.permission.PermissionCallback
import com.obvivan.agent.capacity.permission.PermissionRequestHelper
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmClarityConstant
import com.obvivan.agent.capacity.vm.AgentVmClarityOption
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.vm.LocationFetcher
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.tracker.VmTracker
import com.obvivan.agent.compose.vm.type.VmAction
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmGameMode
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.ToastViewUtils
import com.obvivan.agent.util.collectWithoutReplay
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.inject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * chatTaskRepo and the navigation controller come in through the constructor. The other repos and
 * clients are resolved through Koin.
 */
class VmDeviceTakeoverViewModel(
    private val chatTaskRepo: ChatTaskRepo,
    private val globalNavAction: GlobalNavController
) : BaseViewModel<VmDeviceTakeoverIntent>() {

    /**
     * Koin's by inject() is lazy, so each of these is resolved on its first access, not at
     * construction.
     */
    private val vmDeviceRepo: VmDeviceRepo by inject()
    private val chatRepo: ChatRepo by inject()
    private val chatScreenScope = ChatScreenDiManager.getScope()
    /**
     * Resolved eagerly from the chat screen's scope. Virtual-key visibility and the
     * extend-duration dialog are therefore state shared with the chat screen, not owned by this
     * screen.
     */
    private val chatIntent: ChatIntent = chatScreenScope.get()
    private val chatWsClient: ChatWebsocketClient by inject()
    private val taskStateProcessRepo: TaskStateProcessRepo by inject()
    private val agentVmWrapper: AgentVmWrapper by inject()

    /**
     * Holds every piece of UI state the composables observe. handleEvents returns this same
     * instance.
     */
    val intent = VmDeviceTakeoverIntent()

    /**
     * These ids are snapshots taken in init from chatRepo.lastMessage(). Each becomes an empty
     * string when there is no message or the field is missing.
     */
    private var conversationId = ""
    var messageId = ""
    private var queryId = ""
    /**
     * Written only by recordTakeOverActionSessionId. An empty value means no takeover action is
     * current, and the server-countdown check then returns early.
     */
    var sessionId = ""
    /**
     * Set by compareAndSet in the three exit paths and never reset, so a second exit attempt on
     * this instance is ignored.
     */
    private var exiting = AtomicBoolean(false)
    /**
     * Fixed at init. It decides whether exits notify the server, whether location sync runs, and
     * whether the VM manager is released at startup.
     */
    var taskRunning = false

    init {
        VLOG.i(TAG, "init", sync = true)
        conversationId =  chatRepo.lastMessage()?.conversationId?: ""
        messageId = chatRepo.lastMessage()?.messageId?.value?:""
        queryId = chatRepo.lastMessage()?.queryId?.value?:""
        // The message id read just above selects the task state. tasking() on that state decides
        // whether this takeover belongs to a running task.
        taskRunning = chatTaskRepo.findTaskState(messageId).taskState.tasking()
        intent.isTaskRunning.value = taskRunning

        viewModelScope.launch {
            // OpenCamera shows the camera description and starts the permission request. Any other
            // action hides it. requestCameraPermission posts Default on every outcome, so the
            // description always closes once the request ends.
            vmDeviceRepo.stateMessage.vmAction.collect { vmAction ->
                if (vmAction == VmAction.OpenCamera) {
                    intent.showCameraPermissionDesc.value = true
                    requestCameraPermission()
                } else {
                    intent.showCameraPermissionDesc.value = false
                }
            }
        }

        viewModelScope.launch {
            vmDeviceRepo.stateMessage.vmSettingsInfo.collect { settingsInfo ->
                intent.vmSelectedQualityIndex.value = settingsInfo.vmQualityIndex
            }
        }
        viewModelScope.launch {
            // When the repo reports Downgrading, the screen leaves, whether the downgrade started
            // here or elsewhere.
            vmDeviceRepo.stateMessage.stateMessage.collect { vmDeviceState ->
                if (vmDeviceState == VmDeviceState.Downgrading) {
                    globalNavAction.popBack()
                }
            }
        }
        viewModelScope.launch {
            // drop(1) skips the first value the flow emits, so only later latency values reach the
            // UI.
            vmDeviceRepo.stateMessage.vmLatency.drop(1).collect {
                intent.vmLatencyMs.value = it
            }
        }

        // ======协议隐私提示========
        viewModelScope.launch {
            // The app config is read as cached JSON from MMKV. The empty default skips the whole
            // privacy-notice block when nothing is cached.
            val appConfigJson = MMKVManagerCore.decodeString("app_config", "")
            if (appConfigJson.isNotEmpty()) {
                val appConfigInfo: AppConfigInfoResp? = try {
                    // The nullable serializer lets a JSON null decode to null. A decode failure is
                    // logged and also treated as null, so a bad cache never reaches the UI state.
                    AgentJson.json.decodeFromString(AppConfigInfoResp.serializer().nullable, appConfigJson)
                } catch (e: Throwable) {
                    Log.e("AgentJson", "decode failed, str: $appConfigJson - ${e.message}")
                    null
                }
                if (appConfigInfo != null) {
                    VLOG.i(TAG, "privacyNotice = ${appConfigInfo.privacyNotice}", sync = true)
                    var privacyNoticeText: String? = null
                    val isShow = appConfigInfo.privacyNotice.isShow
                    // During a running task, the tips of the first action of the first agent for
                    // this message take priority. When those tips are null or empty, the config's
                    // notice text is used instead.
                    if (taskRunning) {
                        chatTaskRepo.findAgentMessage(conversationId, messageId)
                            ?.agentList?.firstOrNull()?.actionList?.firstOrNull()?.let { actionItem ->
                                if (!actionItem.tips.value.isNullOrEmpty()) {
                                    privacyNoticeText = actionItem.tips.value
                                }
                            }
                        if (privacyNoticeText.isNullOrEmpty()) {
                            privacyNoticeText = appConfigInfo.privacyNotice.privacyNotice
                        }
                    } else {
                        privacyNoticeText = appConfigInfo.privacyNotice.privacyNotice
                    }

                    // copy() works on the current state. If privacyNoticeUiState holds null, it
                    // stays null and the notice is not shown.
                    intent.privacyNoticeUiState.value =
                        intent.privacyNoticeUiState.value?.copy(
                            privacyNotice = PrivacyNotice(privacyNoticeText!!, isShow)
                        )
                }
            }
        }

        // 提示用户【你已进入自由操作】
        if (taskRunning){
            // The task state is re-read here. The delayed toast appears only for a running task
            // whose state is not TakeOverStarting.
            val taskState = chatTaskRepo.findTaskState(messageId).taskState
            if (!taskState.isTakeoverStarting()) {
                viewModelScope.launch {
                    delay(1_000)
                    ToastViewUtils.showToast(6, "你已进入自由操作")
                }
            }
        }

        // 同步设备位置信息
        startLocationSync()

        // Set true while this view model is alive. onCleared resets it.
        vmDeviceRepo.initialized = true

        // 埋点数据上报
        AgentTracker("takeover_page_show").track()
        // 查询接管操作，记录会话ID
        recordTakeOverActionSessionId()
        // 处理服务端倒计时结束
        handleServerCountDownOver()
        // 向服务端发起接管开始事件
        sendToServerTakeOverStarting(taskRunning, messageId)

        // 接管倒计时
        viewModelScope.launch {
            // Each emitted value is treated as the seconds left. The message id and task state are
            // re-read from the latest message on every tick rather than taken from the init
            // snapshot.
            taskStateProcessRepo.stateFlow.collectWithoutReplay { it ->
                val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = chatTaskRepo.findTaskState(messageId).taskState
                startTakeoverCounter(taskState, it)
            }
        }
        handleVmSettingInfo()
        handleDeviceInitInfo()
        handleGameModeOperatorVisible()

        // Without a running task, the VM manager is released at startup. Any exception from
        // release is swallowed so construction still completes.
        if (!taskRunning) {
            try {
                agentVmWrapper.manager.release()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Runs block at once when location permission is held. Otherwise the request flow runs it on
     * most outcomes, so location sync is attempted either way.
     */
    private fun checkLocationPermission(block: () -> Unit) {
        val hasPermission = LocationFetcher.hasLocationPermission()
        VLOG.i(TAG, "handleLocationPermissionWhenClarifyState()-->has gps permission:$hasPermission", sync = true)
        if (hasPermission) {
            // 有权限直接同步localtion
            block()
        } else {
            // 无权限申请获取权限
            requestLocationPermissionAndRunBlock(block)
        }
    }

    /**
     * Called when the takeover countdown hits zero. The exiting guard makes it a no-op if a user
     * exit or a server exit already ran. For a running task, it marks the message TakeOverDone
     * locally and sends takeover_done with the init query id before popping the screen.
     */
    private fun counterFinish() {
        if (!exiting.compareAndSet(false, true)) {
            return
        }
        if (taskRunning) {
            showConnectionStateToast(chatWsClient.connectionState.value, false)
            chatWsClient.checkConnectingState()
            chatTaskRepo.updateTaskState(messageId, TaskType.TakeOverDone)
            chatWsClient.sendTaskMessage(
                msgId = messageId,
                queryId = queryId,
                "takeover_done"
            )
        }
        ToastViewUtils.showToast(6, "任务继续执行")
        globalNavAction.popBack()

        // The task state is read after the update above, so for a running task the tracker sees
        // the TakeOverDone state.
        val taskType = chatTaskRepo.findTaskState(messageId).taskState
        VmTracker.trackExit(
            taskType.isStarted(),
            VmTracker.TakeoverCompletionType.AutoExitTimeout,
            getLatestConversationId()
        )
    }
    fun getLatestConversationId(): String {
        return chatRepo.lastMessage()?.conversationId ?: ""
    }

    /**
     * Maps the four clarity constants to a confirmation toast. Any other option yields null, and
     * no toast is shown.
     */
    private fun handleClarityToast(option: AgentVmClarityOption) {
        val toastText: String? = when (option) {
            AgentVmClarityConstant.LQ -> "您已切换为流畅模式"
            AgentVmClarityConstant.SD -> "您已切换为标清模式"
            AgentVmClarityConstant.HD -> "您已切换为高清模式"
            AgentVmClarityConstant.FHD -> "您已切换为超清模式"
            else -> null
        }
        if (!toastText.isNullOrEmpty()) ToastViewUtils.showToast(6, toastText)
    }

    /**
     * Custom mode allows all four quality levels. The index is stored in the repo first. Only an
     * index that maps to a clarity option closes the dialog, applies the clarity and shows the
     * toast.
     */
    private fun handleCustomVmQualitySetting(quality: Int) {
        vmDeviceRepo.updateSettingsIndex(quality)
        val vmClarityOption = transformClarityOption(quality)
        if (vmClarityOption != null) {
            intent.vmCustomOperateDialogVisible.value = false
            agentVmWrapper.manager.setClarity(vmClarityOption)
            handleClarityToast(vmClarityOption)
        }
    }

    /**
     * In default mode, HD and FHD (indices 2 and 3) are not applied. For example, index 3 maps to
     * FHD, which closes the dialog and opens the upgrade dialog without storing the index. Index 0
     * maps to LQ, which is stored, applied and toasted.
     */
    private fun handleDefaultVmQualitySetting(quality: Int) {
        val vmClarityOption = transformClarityOption(quality)
        if (vmClarityOption == null) {
            return
        }
        if (vmClarityOption == AgentVmClarityConstant.HD || vmClarityOption == AgentVmClarityConstant.FHD) {
            intent.vmDefaultOperateDialogVisible.value = false
            intent.showUpgradeVmDialog.value = true
            return
        }
        // 流畅 || 标清
        vmDeviceRepo.updateSettingsIndex(quality)
        intent.vmDefaultOperateDialogVisible.value = false
        agentVmWrapper.manager.setClarity(vmClarityOption)
        handleClarityToast(vmClarityOption)
    }

    private fun handleDeviceInitInfo() {
        viewModelScope.launch {
            vmDeviceRepo.stateMessage.initInfo.collect { _ ->
                handleDeviceInitInfoInternal()
            }
        }
    }

    /**
     * Picks an initial quality only while the selected index is negative, meaning none has been
     * chosen yet. Default mode stores 1, which transformClarityOption maps to SD. Custom mode
     * stores 2, which maps to HD.
     */
    fun handleDeviceInitInfoInternal() {
        // 处置设备初始化界面状态数据
        if (intent.vmSelectedQualityIndex.value < 0) {
            if (intent.vmGameMode.value == VmGameMode.Default) {
                // 默认模式 标清
                vmDeviceRepo.updateSettingsIndex(1)
            } else {
                // 自定义模式 高清
                vmDeviceRepo.updateSettingsIndex(2)
            }
        }
    }

    /**
     * User-confirmed exit, guarded by the same exiting flag as the other two exit paths. It hides
     * the tip popup and the exit dialog. For a running task, it marks TakeOverDone and sends
     * takeover_done before popping the screen.
     */
    fun handleExitConfirm() {
        if (!exiting.compareAndSet(false, true)) return

        intent.takeoverTipPopupVisible.value = false
        if (taskRunning) {
            showConnectionStateToast(chatWsClient.connectionState.value, false)
            chatWsClient.checkConnectingState()
            chatTaskRepo.updateTaskState(messageId, TaskType.TakeOverDone)
            chatWsClient.sendTaskMessage(
                msgId = messageId,
                queryId = queryId,
                "takeover_done"
            )
        }
        intent.showExitTakeoverOptionDialog.value = false
        globalNavAction.popBack()
        ToastViewUtils.showToast(6, "任务继续执行")

        val taskType = chatTaskRepo.findTaskState(messageId).taskState
        VmTracker.trackExit(
            taskType.isStarted(),
            VmTracker.TakeoverCompletionType.ClickExit,
            getLatestConversationId()
        )
    }

    /**
     * The game-mode setting is offered only when no task is running, using the flag fixed at init.
     */
    private fun handleGameModeOperatorVisible() {
        // 当程序启动时，这时任务未运行时，提供'游戏模式设置'
        intent.vmGameModeOperatorVisible.value = !taskRunning
    }

    /**
     * The current game mode picks the rule set. Default mode blocks the high qualities; custom
     * mode applies any mapped quality.
     */
    fun handleQualitySetting(quality: Int) {
        val isDefaultMode = intent.vmGameMode.value == VmGameMode.Default
        if (isDefaultMode) {
            handleDefaultVmQualitySetting(quality)
        } else {
            handleCustomVmQualitySetting(quality)
        }
    }

    private fun handleServerCountDownOver() {
        // 任务状态列表变化时，检查服务端倒计时结束
        viewModelScope.launch {
            // Every change in the task state list triggers a check. The check uses the current
            // plan list and the sessionId field as it stands at that moment.
            chatTaskRepo.messageList.taskStateList.collect {
                handleServerCountDownOverInternal(chatTaskRepo.messageList.taskPlanList.value, sessionId)
            }
        }
    }

    /**
     * Leaves the screen when the server has ended the takeover. Three conditions must all hold:
     * the latest message is TakeOverDone, its plan contains a sub-task with this session id, and
     * no other exit has run yet.
     */
    fun handleServerCountDownOverInternal(taskPlanMessageList: List<TaskPlanMessage>, sessionId: String) {
        if (taskPlanMessageList.isEmpty() || sessionId.isEmpty()) {
            VLOG.w(
                TAG,
                "handleServerCountDownOver()-->taskPlanMessageList is empty or sessionId is empty!",
                sync = true
            )
            return
        }
        val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
        val taskType = chatTaskRepo.findTaskState(messageId).taskState
        // Finds the plan message for the latest message id, then the sub-task in its plan list
        // whose sessionId equals the given one. A missing match at either level gives null, and
        // the screen does not exit.
        val subTask = taskPlanMessageList.firstOrNull { it.messageId.value == messageId }
            ?.planList?.firstOrNull { it.sessionId == sessionId }
        VLOG.i(
            TAG,
            "handleServerCountDownOver()-->taskState:$taskType, messageId:$messageId, " +
                    "sessionId:$sessionId, subTask:$subTask",
            sync = true
        )

        // 当任务完成、指定subTask、并退出标志未置位时 Exit
        if (taskType.equalsStatus(TaskType.TakeOverDone) && subTask != null && exiting.compareAndSet(false, true)) {
            ToastViewUtils.showToast(6, "任务继续执行")
            globalNavAction.popBack()

            // The task state is read again after the check, and the fresh value is passed to the
            // exit tracker.
            val taskType = chatTaskRepo.findTaskState(messageId).taskState
            VmTracker.trackExit(
                taskType.isStarted(),
                VmTracker.TakeoverCompletionType.ServerInitiatedExit,
                getLatestConversationId()
            )
        }
    }

    private fun handleVmSettingInfo() {
        viewModelScope.launch {
            vmDeviceRepo.stateMessage.vmSettingsInfo.collect { settingsInfo ->
                intent.vmGameMode.value = settingsInfo.vmGameMode
                intent.vmSelectedQualityIndex.value = settingsInfo.vmQualityIndex
            }
        }
    }

    private fun recordTakeOverActionSessionId() {
        viewModelScope.launch {
            // Re-evaluated on every change to the agent list. The session id is kept only while
            // the latest message is in TakeOver or TakeOverStarting and has a first action.
            // Otherwise it is cleared, which disables the server-exit check.
            chatTaskRepo.messageList.taskAgentList.collect {
                val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = chatTaskRepo.findTaskState(messageId).taskState
                val actionItem: ActionItem? = it.firstOrNull { it.messageId.value == messageId }
                    ?.agentList?.firstOrNull()?.actionList?.firstOrNull()
                VLOG.w(
                    TAG,
                    "recordTakeOverActionSessionId()-->taskState:$taskState, action:${actionItem?.action?.value}, " +
                            "sessionId:${actionItem?.sessionId?.value}",
                    sync = true
                )
                sessionId = if (
                    taskState.equalsStatus(TaskType.TakeOver, TaskType.TakeOverStarting) && actionItem != null
                ) {
                    actionItem.sessionId.value
                } else {
                    ""
                }
            }
        }
    }

    /**
     * All three outcome callbacks post Default, which the OpenCamera collector in init turns into
     * hiding the camera description. The camera opens only when onResult reports the permission
     * granted.
     */
    fun requestCameraPermission() {
        AgentPermissions.requestCameraPermission(object : PermissionCallback {
            override fun onGranted() {
                vmDeviceRepo.postAction(VmAction.Default)
            }

            override fun onResult(granted: Boolean) {
                vmDeviceRepo.postAction(VmAction.Default)
                if (granted) {
                    agentVmWrapper.manager.openCamera()
                }
            }

            override fun onCancel() {
                vmDeviceRepo.postAction(VmAction.Default)
            }

            override fun onShowRationale(permission: String) {
            }

            override fun onPermissionRequested(permission: String) {
            }
        })
    }

    /**
     * The local finish() hides the location description and runs block. It is called on granted,
     * denied, error and rationale. onResult and onCancel only hide the description and do not run
     * block.
     */
    private fun requestLocationPermissionAndRunBlock(block: () -> Unit) {
        fun finish() {
            intent.locationPermissionDescShow.value = false
            block()
        }
        PermissionRequestHelper.checkPermission(
            permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            callback = object : PermissionCallback {
                override fun onPermissionRequested(permission: String) {
                    // The description is shown while the system permission prompt is up and hidden
                    // again by whichever callback ends the request.
                    intent.locationPermissionDescShow.value = true
                }
                // 已获取定位权限, 直接同步localtion
                override fun onGranted() {
                    VLOG.i(TAG, "requestLocationPermissionAndRunBlock()-->permission granted~", sync = true)
                    finish()
                }
                override fun onPermissionDenied(permission: String) {
                    VLOG.i(
                        TAG,
                        "requestLocationPermissionAndRunBlock()-->permission denied & never ask again!",
                        sync = true
                    )
                    finish()
                }
                override fun onResult(granted: Boolean) {
                    VLOG.i(TAG, "requestLocationPermissionAndRunBlock()-->permission result:$granted", sync = true)
                    intent.locationPermissionDescShow.value = false
                }
                override fun onCancel() {
                    VLOG.i(TAG, "requestLocationPermissionAndRunBlock()-->permission request finish", sync = true)
                    intent.locationPermissionDescShow.value = false
                }
                override fun onError(permission: String) {
                    VLOG.i(TAG, "requestLocationPermissionAndRunBlock()-->permission request cancel!", sync = true)
                    finish()
                }

                override fun onShowRationale(permission: String) {
                    VLOG.i(TAG, "requestLocationPermissionAndRunBlock()-->permission denied!", sync = true)
                    finish()
                }

            })
    }

    /**
     * Sends takeover_starting only when a task is running and the message's action is Takeover.
     * The connection-state toast and connection check come before the send.
     */
    private fun sendToServerTakeOverStarting(taskRunning: Boolean, messageId: String) {
        val agent = chatTaskRepo.findActionByMessage(messageId)
        VLOG.i(
            TAG,
            "sendToServerTakeOverStarting()-->messageId:$messageId, taskRunning:$taskRunning, " +
                    "action:${agent?.action?.value}",
            sync = true
        )
        if (taskRunning && agent?.action?.value == ActionType.Takeover) {
            // 当前任务执行接管操作
            showConnectionStateToast(chatWsClient.connectionState.value, false)
            chatWsClient.checkConnectingState()
            chatWsClient.sendTaskMessage(
                msgId = messageId,
                queryId = queryId,
                "takeover_starting"
            )
        }
    }

    /**
     * Location sync runs only when no task is running. onCleared stops it under the same
     * condition.
     */
    private fun startLocationSync() {
        if (taskRunning.not()) {
            checkLocationPermission {
                agentVmWrapper.manager.startLocation()
            }
        }
    }

    /**
     * Reacts only while the task state is TakeOverStarting. A value of 0 or below ends the
     * takeover through counterFinish. Exactly 180 seconds opens the tip popup. Values of 10 and
     * below update the countdown text with a leading space. For example, 180 shows the popup, 7
     * shows " 7", and 0 exits.
     */
    fun startTakeoverCounter(taskState: TaskType, second: Long) {
        if (taskState == TaskType.TakeOverStarting) {
            if (second <= 0) {
                counterFinish()
            } else {
                if (second == 3 * 60L) {
                    intent.takeoverTipPopupVisible.value = true
                }
                if (second <= 10) {
                    intent.takeoverCountdownUiState.value = " $second"
                }
            }
        }
    }

    private fun stopLocationSync() {
        if (taskRunning.not()) {
            agentVmWrapper.manager.stopLocation()
        }
    }

    /**
     * Quality indices run from 0 to 3: LQ, SD, HD, FHD. Any other index gives null, and every
     * caller treats null as "do nothing".
     */
    private fun transformClarityOption(quality: Int): AgentVmClarityOption? {
        return when(quality) {
            0 -> AgentVmClarityConstant.LQ
            1 -> AgentVmClarityConstant.SD
            2 -> AgentVmClarityConstant.HD
            3 -> AgentVmClarityConstant.FHD
            else -> null
        }
    }

    @Composable
    override fun handleEvents(
        flow: Flow<Event>
    ): VmDeviceTakeoverIntent {
        // LaunchedEffect(Unit) starts collecting once when handleEvents enters composition and
        // cancels when it leaves. Recompositions do not restart it.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is BackEvent -> {
                        // Linux 输入键码 KEY_BACK
                        agentVmWrapper.manager.sendKeyEvent(158)
                    }
                    is MenuEvent -> {
                        // Linux 输入键码 KEY_MENU
                        agentVmWrapper.manager.sendKeyEvent(139)
                    }
                    is HomeEvent -> {
                        // Linux 输入键码 KEY_HOMEPAGE
                        agentVmWrapper.manager.sendKeyEvent(172)
                    }
                    is BackTakeoverEvent -> {
                        // Leaves the screen without touching exiting, the server or the tracker.
                        globalNavAction.popBack()
                    }
                    is ExitTakeoverEvent -> {
                        // A running task needs the confirmation dialog, whose confirm event goes
                        // through handleExitConfirm. Without a task, the screen pops and the exit
                        // is tracked directly, without setting exiting.
                        if (taskRunning) {
                            intent.showExitTakeoverOptionDialog.value = true
                        } else {
                            globalNavAction.popBack()
                            VmTracker.trackExit(chatTaskRepo.findTaskState(messageId).taskState.isStarted(),
                                VmTracker.TakeoverCompletionType.ClickExit, getLatestConversationId())
                        }
                    }
                    is ExitTakeoverDialogCancelEvent -> {
                        intent.showExitTakeoverOptionDialog.value = false
                    }
                    is ExitTakeoverDialogConfirmEvent -> {
                        handleExitConfirm()
                    }
                    is SwipePermissionBar -> {
                        intent.showCameraPermissionDesc.value = false
                    }
                    is FullScreenConfigChanged -> {
                        // The pre-fullscreen visibility is saved in vmVirtualKeysCurrentVisible.
                        // Leaving fullscreen restores that saved value, not the user's last
                        // toggle.
                        intent.vmOperateFullScreen.value = event.enable
                        if (intent.vmOperateFullScreen.value) {
                            // 全屏模式下，保存当前虚拟按键状态，并且强制不展示虚拟按键
                            chatIntent.vmVirtualKeysCurrentVisible.value =
                                chatIntent.vmVirtualKeysVisible.value
                            chatIntent.vmVirtualKeysVisible.value = false
                        } else {
                            // 退出全屏模式，将虚拟按键状态恢复到之前的状态
                            chatIntent.vmVirtualKeysVisible.value =
                                chatIntent.vmVirtualKeysCurrentVisible.value
                        }
                    }
                    is QualityConfigChanged -> {
                        handleQualitySetting(event.index)
                    }
                    is VirtualKeysConfigChanged -> {
                        // Keeps the virtual keys hidden in fullscreen, which the fullscreen
                        // handler above relies on.
                        if (intent.vmOperateFullScreen.value){
                            ToastViewUtils.showToast(6, "全屏模式下禁止虚拟键")
                        } else {
                            chatIntent.vmVirtualKeysVisible.value = event.visible
                        }
                    }
                    is RequestUpgradeVmEvent -> {
                        // Sends the upgrade request, closes its dialog and leaves the screen.
                        chatWsClient.sendUpgradeVm()
                        intent.showUpgradeVmDialog.value = false
                        globalNavAction.popBack()
                    }
                    is RequestExtendDurationEvent -> {
                        // The extend-duration request only shows the tips_met message and closes
                        // the chat screen's dialog. No server call is made here.
                        val message: String = agentApplication.resources.getString(R.string.tips_met)
                        ToastViewUtils.showToast(6, message)
                        chatIntent.showExtendDurationDialog.value = false
                    }
                    is FloatingBarClickEvent -> {
                        when (intent.vmGameMode.value) {
                            VmGameMode.Default -> intent.vmDefaultOperateDialogVisible.value = true
                            VmGameMode.Custom -> intent.vmCustomOperateDialogVisible.value = true
                        }
                    }
                    is PrivacyNoticeClickEvent -> {
                        intent.privacyNoticeUiState.value =
                            intent.privacyNoticeUiState.value?.copy(visible = event.visible, privacyNotice = intent.privacyNoticeUiState.value?.privacyNotice)
                    }
                    is ExtendDurationClickEvent -> {
                        val message: String = agentApplication.resources.getString(R.string.tips_met)
                        ToastViewUtils.showToast(6, message)
                    }
                    is RequestDowngradeVmEvent -> {
                        // A second request while already Downgrading is only logged. Otherwise the
                        // downgrade request goes out with the latest query id. Without a running
                        // task, a toast is shown and the repo state is set to Downgrading, the
                        // same state the init collector pops the screen on.
                        when (vmDeviceRepo.state) {
                            VmDeviceState.Downgrading -> VLOG.w(TAG, "vm device is downgrading!", sync = true)
                            else -> {
                                chatWsClient.sendDowngradeVm(chatRepo.lastMessage()?.queryId?.value ?: "")
                                val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                                val taskState = chatTaskRepo.findTaskState(messageId).taskState
                                if (!taskState.tasking()) {
                                    val message: String =
                                        agentApplication.resources.getString(R.string.tip_vm_before_run_download_fail)
                                    ToastViewUtils.showToast(6, message)
                                    vmDeviceRepo.updateState(VmDeviceState.Downgrading)
                                }
                            }
                        }
                    }
                }
            }
        }
        return intent
    }

    /**
     * Location sync is stopped under the same no-task condition used to start it. initialized is
     * reset to false so the repo no longer reports this screen as set up.
     */
    override fun onCleared() {
        super.onCleared()
        VLOG.i(TAG, "clear", sync = true)
        stopLocationSync()
        vmDeviceRepo.initialized = false
    }
}
