/*
 * Turns clarify requests from the task repository into the chat screen's clarify card, its
 * bottom-bar task card and the clarified flags on assistant messages, all held on a shared
 * ChatIntent. Collectors started in init react to changes in the message list, the clarify list,
 * the task-state list and a countdown flow, and each one recomputes card state for the last chat
 * message. User events come in through handleEvents. Running a clarify resets the countdown,
 * checks fine-location permission, resumes the agent manager, marks the task ClarifyDone and sends
 * either the clarify answers or a gps_done message over the websocket. The fields clarifySnapshot
 * and needRequestGpsPermission carry a pending execution across a permission dialog, and
 * handleClarifyWhenAppSwitchFront consumes them.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.capacity.permission.PermissionCallback
import com.obvivan.agent.capacity.permission.PermissionRequestHelper
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmWrapper
import com.obvivan.agent.capacity.vm.LocationFetcher
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.uistate.ChatClarifyCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ClarifySnapshot
import com.obvivan.agent.compose.chat2.ui.uistate.Desc
import com.obvivan.agent.compose.chat2.ui.uistate.PointColor
import com.obvivan.agent.compose.chat2.ui.uistate.Snapshot
import com.obvivan.agent.compose.chat2.ui.uistate.TitleColor
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.data.ClarifyDataType
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.ext.toClarifyItemUiStates
import com.obvivan.agent.compose.chattask.ext.toClarifySendBeans
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.tracker.RequirementConfirmType
import com.obvivan.agent.compose.chattask.tracker.RequirementEnterType
import com.obvivan.agent.compose.chattask.tracker.RequirementType
import com.obvivan.agent.compose.chattask.tracker.TaskTracker
import com.obvivan.agent.compose.clarify.repo.ChatClarifyRepo
import com.obvivan.agent.compose.clarify.ui.ChatClarifyDestination
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.ext.firstTwo
import com.obvivan.agent.util.collectWithoutReplay
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Clarify 卡片 相关状态处理
 */
class CardClarifyViewModel : BaseViewModel<ChatIntent>() {
    /**
     * The intent is taken from the chat screen DI scope rather than injected, so this class writes
     * to the instance held in that scope; every UI state below lives on it, and handleEvents
     * returns it.
     */
    private val chatScreenScope = ChatScreenDiManager.getScope()
    internal val intent: ChatIntent = chatScreenScope.get()
    internal val chatRepo: ChatRepo by inject<ChatRepo>()
    internal val taskRepo: ChatTaskRepo by inject<ChatTaskRepo>()
    private val taskStateProcessRepo: TaskStateProcessRepo by inject<TaskStateProcessRepo>()
    private val chatClarifyRepo: ChatClarifyRepo by inject<ChatClarifyRepo>()
    private val globalNavAction: GlobalNavController by inject<GlobalNavController>()
    internal val chatWebsocketClient: ChatWebsocketClient by inject<ChatWebsocketClient>()

    /** 开启定位权限 */
    private var needRequestGpsPermission: Boolean = false
    /**
     * Set by updateChatClarifyCardUi when a card is shown or auto-executed.
     * handleClarifyWhenAppSwitchFront reads it and always clears it, so a stored snapshot is
     * replayed at most once.
     */
    private var clarifySnapshot: ClarifySnapshot? = null
    private val agentVmWrapper: AgentVmWrapper by inject<AgentVmWrapper>()

    /**
     * Runs one clarified-flag pass over the current messages at construction; the first collector
     * below repeats it on every later message-list emission.
     */
    init {
        updateClarifiedMessages()
        viewModelScope.launch {
            chatRepo.messages.messageList.collectWithoutReplay {
                updateClarifiedMessages()
            }
        }
        viewModelScope.launch {
            // Every clarify-list emission recomputes both the clarify card and the bottom task
            // card for the clarify entry whose message id equals the last chat message's id.
            taskRepo.messageList.taskClarifyList.collectWithoutReplay { clarifyMessageList ->
                val lastMessageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = taskRepo.findTaskState(lastMessageId).taskState
                // The clarify card only shows when this latest assistant message is the one
                // carrying the clarify; updateChatClarifyCardUi performs that comparison.
                val latestAssistantMessageId = chatRepo.findLastAssistantMessage()?.messageId?.value
                val clarifyMessage = clarifyMessageList.firstOrNull { it.messageId.value == lastMessageId }
                updateChatClarifyCardUi(taskState, latestAssistantMessageId, clarifyMessage)
                val clarifyMsg = clarifyMessageList.firstOrNull { it.messageId.value == lastMessageId }
                updateChatTaskCardUi(
                    taskState = taskRepo.findTaskState(lastMessageId).taskState,
                    clarifyMsg)
            }
        }
        viewModelScope.launch {
            // Task-state changes mark messages clarified, and hide the card once the last message
            // is no longer waiting on its clarify, so its resumed countdown sends nothing again.
            taskRepo.messageList.taskStateList.collectWithoutReplay {
                val lastMessageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = taskRepo.findTaskState(lastMessageId).taskState
                if (!taskState.equalsStatus(TaskType.Clarify)) hideClarifyCard()
                // The clarify entry is read from the list's current value because this collector
                // fires on task-state changes, not on clarify-list changes.
                val clarifyMsg = taskRepo.messageList.taskClarifyList.value.firstOrNull { it.messageId.value == lastMessageId }
                clarifyMsg?.let {
                    updateChatClarifiedCardUi(taskState, it)
                }
            }
        }
        viewModelScope.launch {
            // Each countdown value either refreshes the card's seconds text or, at zero or below,
            // triggers automatic execution.
            taskStateProcessRepo.getStateFlow().collectWithoutReplay {
                updateChatClarifyCardCountdownUi(it)
            }
        }
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        // Keyed on Unit, so one collector starts when handleEvents enters composition and handles
        // events one after another on that coroutine until it leaves.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is CardClarifyEvent.HandleClarify -> handleClarifyWhenAppSwitchFront()
                    is CardClarifyEvent.ClickClarifyCardTitle -> handleClickClarifyCardTitle()
                    is CardClarifyEvent.ClickClarifyCardExecBtn -> {
                        // The tracker records an ExecuteDirectly confirmation before execution
                        // begins, so the event is logged even if permission handling delays the
                        // send.
                        TaskTracker.reportRequirementConfirmFinish(
                            requirementType = RequirementType.Clarify,
                            confirmType = RequirementConfirmType.ExecuteDirectly)
                        handleClickClarifyCardExecBtn(event.snapshot)
                    }
                    is CardClarifyEvent.ClickClarifyCardSupplementBtn -> {
                        TaskTracker.reportRequirementConfirm(
                            requirementType = RequirementType.Clarify,
                            enterType = RequirementEnterType.Card)
                        startClarifyDetailScreen()
                    }
                    is CardClarifyEvent.ClickCheckClarifyDetail -> {
                        // Opens the clarify screen only for an entry found by conversation and
                        // message id that is not marked as history; missing or history entries are
                        // ignored.
                        val clarifyData = taskRepo.findClarifyMessage(
                            conversationId = event.conversationId,
                            messageId = event.msgId)
                        if (clarifyData != null && !clarifyData.isHistory.value) {
                            startClarifyScreen(clarifyData)
                        }
                    }
                    is CardClarifyEvent.ClickWorkspaceClarifyCardExecBtn -> handlePerformTaskWhenClarifyState()
                }
            }
        }
        return intent
    }

    /**
     * 检查定位权限
     */
    private fun checkLocationPermissionWhenClarifyState(block: () -> Unit) {
        // When permission is held, the description banner is hidden and the block runs right away.
        // Otherwise it is requested, and in the callback below only onCancel and onError run the
        // block.
        val hasLocationPermission = LocationFetcher.hasLocationPermission()
        VLOG.log(TAG, "checkLocationPermissionWhenClarifyState()-->has gps permission:${hasLocationPermission}", logToFile = true)
        if (hasLocationPermission) {
            intent.locationPermissionDescShow.value = false
            block.invoke()
            return
        }
        requestLocationPermissionAndRunBlock(block)
    }

    /**
     * Replays the stored clarify execution after the app comes back to the front. The guard equals
     * needRequestGpsPermission || !hasPermission. Example: flag false and permission granted, so
     * no replay and both fields are cleared. Flag true, so the replay happens whatever the
     * permission is. All three ids must be non-empty.
     */
    internal fun handleClarifyWhenAppSwitchFront() {
        VLOG.log(TAG, "handleClarifyWhenAppSwitchFront()-->needRequestGpsPermission:${needRequestGpsPermission}, clarifySnapshot:${clarifySnapshot}", logToFile = true)
        val localClarifySnapshot = clarifySnapshot?.takeIf {
            !(!needRequestGpsPermission && LocationFetcher.hasLocationPermission())
                    && it.conversationId.isNotEmpty()
                    && it.messageId.isNotEmpty()
                    && it.clarifyId.isNotEmpty()
        }
        if (localClarifySnapshot != null) {
            // A replay is tracked as an AutoExecuteTimeout confirmation, and
            // handleClickClarifyCardExecBtn then re-checks permission, which may show the request
            // again.
            TaskTracker.reportRequirementConfirmFinish(
                requirementType = RequirementType.Clarify,
                confirmType = RequirementConfirmType.AutoExecuteTimeout)
            handleClickClarifyCardExecBtn(
                ClarifySnapshot(
                    conversationId = localClarifySnapshot.conversationId,
                    messageId = localClarifySnapshot.messageId,
                    requestId = localClarifySnapshot.requestId,
                    clarifyId = localClarifySnapshot.clarifyId))
        }
        // Both fields are cleared on every call, whether a replay happened or not.
        needRequestGpsPermission = false
        clarifySnapshot = null
    }

    /**
     * The skip path resets the countdown first. After the permission check it resumes the agent
     * manager, moves the task to ClarifyDone and sends gps_done instead of clarify answers.
     */
    private fun handleClarifyWhenSkip() {
        taskStateProcessRepo.resetCountDown()
        checkLocationPermissionWhenClarifyState(block = {
            runClarifySkipAction(this)
        })
    }

    /**
     * Resets the countdown, then after the permission check resumes the agent manager and sends
     * the answers identified by the snapshot.
     */
    internal fun handleClickClarifyCardExecBtn(clarifySnapshot: ClarifySnapshot) {
        taskStateProcessRepo.resetCountDown()
        checkLocationPermissionWhenClarifyState(block = {
            runClarifyExecAction(this, clarifySnapshot)
        })
    }

    /**
     * The title opens the detail only when the last message's task state is exactly
     * TaskType.Clarify, compared with ==, unlike the equalsStatus checks in the collectors.
     */
    internal fun handleClickClarifyCardTitle() {
        val lastMessageId = chatRepo.lastMessage()?.messageId?.value?: ""
        val homeTaskType = taskRepo.findTaskState(lastMessageId).taskState
        if (homeTaskType == TaskType.Clarify) {
            TaskTracker.reportRequirementConfirm(
                requirementType = RequirementType.Clarify,
                enterType = RequirementEnterType.FloatingBar)
            startClarifyDetailScreen()
        }
    }

    /**
     * Shared by countdown expiry and the workspace exec button. It does nothing unless the card is
     * ready and holds a snapshot, and it is always reported as AutoExecuteTimeout.
     */
    internal fun handlePerformTaskWhenClarifyState() {
        if (!intent.clarifyCardState.value.isReady()) return
        val localClarifySnapshot = intent.clarifyCardState.value.snapshot
        if (localClarifySnapshot != null) {
            TaskTracker.reportRequirementConfirmFinish(
                requirementType = RequirementType.Clarify,
                confirmType = RequirementConfirmType.AutoExecuteTimeout)
            handleClickClarifyCardExecBtn(localClarifySnapshot)
            return
        }
    }

    /**
     * Replaces the whole card state with defaults, which drops its visibility, list, snapshot and
     * countdown text together.
     */
    private fun hideClarifyCard() {
        intent.clarifyCardState.value = ChatClarifyCardUiState()
    }

    private fun requestLocationPermissionAndRunBlock(block: () -> Unit) {
        // Requests ACCESS_FINE_LOCATION. onGranted, onShowRationale and onPermissionDenied only
        // log, and onResult clears the flags without running the block.
        PermissionRequestHelper.checkPermission(arrayOf("android.permission.ACCESS_FINE_LOCATION"), object : PermissionCallback {

            override fun onShowRationale(p: String) {
                VLOG.log(
                    TAG,
                    "requestLocationPermissionAndRunBlock()-->permission denied!",
                    logToFile = true
                )
            }

            override fun onGranted() {
                VLOG.log(
                    TAG,
                    "requestLocationPermissionAndRunBlock()-->permission granted~",
                    logToFile = true
                )
            }

            override fun onPermissionRequested(permission: String) {
                // Marks that a system dialog is up so handleClarifyWhenAppSwitchFront replays the
                // pending clarify when the app returns, and shows the location description banner
                // meanwhile.
                needRequestGpsPermission = true
                intent.locationPermissionDescShow.value = true
            }

            override fun onResult(allGranted: Boolean) {
                VLOG.log(
                    TAG,
                    "requestLocationPermissionAndRunBlock()-->permission result:$allGranted",
                    logToFile = true
                )
                intent.locationPermissionDescShow.value = false
                needRequestGpsPermission = false
            }

            override fun onCancel() {
                VLOG.log(
                    TAG,
                    "requestLocationPermissionAndRunBlock()-->permission request finish",
                    logToFile = true
                )
                // The block runs here even when the request ended without a grant, so the clarify
                // is still sent.
                intent.locationPermissionDescShow.value = false
                needRequestGpsPermission = false
                block.invoke()
            }

            override fun onPermissionDenied(permission: String) {
                VLOG.log(
                    TAG,
                    "requestLocationPermissionAndRunBlock()-->permission denied & never ask again!",
                    logToFile = true
                )
            }

            override fun onError(permission: String) {
                VLOG.log(
                    TAG,
                    "requestLocationPermissionAndRunBlock()-->permission request cancel!",
                    logToFile = true
                )
                // An error also runs the block. It hides the banner but leaves
                // needRequestGpsPermission as it was.
                intent.locationPermissionDescShow.value = false
                block.invoke()
            }

        })
    }

    /**
     * Runs on the main dispatcher. It finds the clarify entry matching all four snapshot fields,
     * and if that entry or its clarify list is missing it logs and stops without any state change.
     */
    private fun sendClarifyMessageToServer(snapshot: ClarifySnapshot, sendBeforeCallback : (() -> Unit)) {
        viewModelScope.launch(Dispatchers.Main) {
            // 查找请求
            val clarifyMsg = taskRepo.messageList.taskClarifyList.value.firstOrNull {
                it.conversationId == snapshot.conversationId &&
                        it.messageId.value == snapshot.messageId &&
                        it.requestId.value == snapshot.requestId &&
                        it.localClarifyId == snapshot.clarifyId
            }
            val clarifyDataList = clarifyMsg?.clarify?.value
            if (clarifyDataList == null) {
                VLOG.logDetail(
                    TAG,
                    "sendClarifyMessageToServer()-->$snapshot, clarifyDataList is null!",
                    logToFile = true
                )
                return@launch
            }
            val sendData = clarifyDataList.toClarifySendBeans()
            VLOG.logDetail(
                TAG,
                "sendClarifyMessageToServer()-->$snapshot, sendData:${sendData}",
                logToFile = true
            )
            // When the converted list is empty nothing is sent and sendBeforeCallback does not
            // run, so the task state is not advanced. Otherwise a connection toast is shown, the
            // socket state is checked, the callback runs and only then is the message sent.
            sendData.takeIf { it.isNotEmpty() }?.let { data ->
                showConnectionStateToast(chatWebsocketClient.connectionState.value, false)
                chatWebsocketClient.checkConnectingState()
                sendBeforeCallback.invoke()
                chatWebsocketClient.sendClarifyMessage(snapshot.messageId, data)
            }
        }
    }

    /**
     * Sends a gps_done task message for the last chat message; with no message both ids fall back
     * to empty strings.
     */
    private fun sendGpsDone() {
        val lastMessage = chatRepo.lastMessage()
        val queryId = lastMessage?.queryId?.value ?: ""
        val messageId = lastMessage?.messageId?.value ?: ""
        chatWebsocketClient.sendTaskMessage(
            messageId,
            queryId,
            "gps_done")
    }

    /**
     * Resets the countdown, then opens the first entry of the clarify list, whichever message it
     * belongs to, and does nothing when the list is empty.
     */
    internal fun startClarifyDetailScreen() {
        taskStateProcessRepo.resetCountDown()
        val clarifyMessageData = taskRepo.messageList.taskClarifyList.value.firstOrNull { true }
        if (clarifyMessageData != null) {
            startClarifyScreen(clarifyMessageData)
        }
    }

    /**
     * Stores the data in ChatClarifyRepo under the Clarify scene before navigating to the clarify
     * destination.
     */
    internal fun startClarifyScreen(clarifyData: TaskClarifyMessage) {
        chatClarifyRepo.updateScene(ChatClarifyRepo.Companion.Scene.Clarify, clarifyData)
        globalNavAction.navigate(ChatClarifyDestination.ClarifyScreen)
    }

    /**
     * Only acts when the state is ClarifyDone-like and both ids are non-empty. The repository
     * entry and the matching assistant message are looked up concurrently, and both must exist
     * before both clarified flags are set to true; this path never sets them to false.
     */
    internal fun updateChatClarifiedCardUi(taskState: TaskType, clarifyData: TaskClarifyMessage) {
        val conversationId = clarifyData.conversationId
        val msgId = clarifyData.messageId.value
        VLOG.logDetail(TAG, "updateChatClarifiedCardUi()-->taskState:${taskState}, conversationId:${conversationId}, messageId:$msgId", false)
        if (taskState.isClarifyDone() &&
            conversationId.isNotEmpty() &&
            msgId.isNotEmpty()
        ) {
            viewModelScope.launch { // run in view model coroutine
                val task = async { taskRepo.findClarifyMessage(conversationId, msgId) }
                val chatMsg = async {
                    intent.messageList.filterIsInstance<AssistantChatMessage>().firstOrNull { it.conversationId == conversationId && it.messageId.value == msgId }
                }
                val finalTask = task.await()
                val finalChatMsg = chatMsg.await()
                if (finalTask != null && finalChatMsg != null) {
                    finalTask.localClarified.value = true
                    finalChatMsg.clarifiedState.value = true
                }
            }
        }
    }

    /**
     * At zero or below, this hands over to automatic execution. Otherwise the seconds are
     * zero-padded to two digits, so 7 becomes "07s" and 125 stays "125s", and the text only
     * changes while the card is ready.
     */
    internal fun updateChatClarifyCardCountdownUi(time: Long) {
        if (time <= 0) {
            handlePerformTaskWhenClarifyState()
            return
        }
        if (intent.clarifyCardState.value.isReady()) {
            val currentState = intent.clarifyCardState.value
            intent.clarifyCardState.value = currentState.copy(
                countdownTimeSeconds = String.format(Locale.getDefault(), "%02ds", time)
            )
        }
    }

    /**
     * The card is built only when the state is Clarify and not idle, the clarify list is
     * non-empty, the entry belongs to the latest assistant message and its endTime is not before
     * its startTime. Any other combination hides the card.
     */
    internal fun updateChatClarifyCardUi(taskState: TaskType, latestAssistantMsgId: String?, clarifyMessageData: TaskClarifyMessage?) {
        VLOG.log(
            TAG,
            "updateChatClarifyCardUi()-->taskState:${taskState}, latestAssistantMsgId:${latestAssistantMsgId}, msgId:${clarifyMessageData?.messageId?.value}, endTime:${clarifyMessageData?.endTime?.value}, startTime:${clarifyMessageData?.startTime?.value}",
            logToFile = false
        )
        // 判断当前状态是否是反问

        if (taskState.equalsStatus(TaskType.Clarify) &&
            !taskState.idle() &&
            clarifyMessageData != null &&
            (!clarifyMessageData.clarify.value.isNullOrEmpty()) &&
            latestAssistantMsgId == clarifyMessageData.messageId.value &&
            clarifyMessageData.endTime.value >= clarifyMessageData.startTime.value
        ) {
            // 自动选择开关打开，发送默认反问数据
            if (clarifyMessageData.skipClarify.value) {
                // When skipClarify is set, no card is shown and the skip path sends gps_done
                // instead of answers.
                VLOG.logDetail(
                    TAG,
                    "updateChatClarifyCardUi()-->skip clarify switch is open, send default clarification data!",
                    logToFile = true
                )
                hideClarifyCard()
                handleClarifyWhenSkip()
                return
            }

            val clarify = clarifyMessageData.clarify.value.firstOrNull()
            if (clarify == null) {
                hideClarifyCard()
                VLOG.log(TAG, "updateChatClarifyCardUi()-->clarify is empty, skipped!", logToFile = true)
                return
            }
            // A single clarify of Source type with exactly one option is executed directly without
            // showing the card. The snapshot is still stored so the app-front replay can finish it
            // if a permission dialog interrupts.
            if (clarifyMessageData.clarify.value.size == 1) {
                val clarifyType = clarify.clarifyType
                val dataType = ClarifyDataType.toDataType(clarifyType)

                // 当前只支持一个反问数据，且单选，直接走出参工具
                if (dataType == ClarifyDataType.Source &&
                    clarify.optionList.value.size == 1) {
                    VLOG.logDetail(
                        TAG,
                        "updateChatClarifyCardUi()-->taskState:${taskState}, only one piece of data!",
                        logToFile = true
                    )
                    hideClarifyCard()
                    clarifySnapshot = ClarifySnapshot(
                        conversationId = clarifyMessageData.conversationId,
                        messageId = clarifyMessageData.messageId.value,
                        requestId = clarifyMessageData.requestId.value,
                        clarifyId = clarifyMessageData.localClarifyId
                    )
                    handleClickClarifyCardExecBtn(clarifySnapshot!!)
                    return
                }
            }
            viewModelScope.launch {
                // The card lists the items from firstTwo() converted to UI states; an empty result
                // returns early and leaves the current card as it was.
                val processedClarifyListJob = async { clarifyMessageData.clarify.value.firstTwo().toClarifyItemUiStates() }
                val data = processedClarifyListJob.await()
                if (data.isNullOrEmpty()) {
                    return@launch
                }
                val currentState = intent.clarifyCardState.value
                // The snapshot is stored both in the field, for the app-front replay, and in the
                // card state, for the countdown and the workspace button.
                clarifySnapshot = ClarifySnapshot(
                    conversationId = clarifyMessageData.conversationId,
                    messageId = clarifyMessageData.messageId.value,
                    requestId = clarifyMessageData.requestId.value,
                    clarifyId = clarifyMessageData.localClarifyId
                )
                intent.clarifyCardState.value = currentState.copy(
                    visible = true,
                    clarifyList = data,
                    snapshot = clarifySnapshot
                )
            }
        } else {
            hideClarifyCard()
            VLOG.log(TAG, "updateChatClarifyCardUi()-->data is abnormal, skipped!", logToFile = false)
        }
    }

    /**
     * Clarify without skip shows the warning-styled card, and ClarifyDone shows the success-styled
     * one. Both are visible only while the recommend card is hidden. Any other state, or Clarify
     * with skip, leaves the bottom card unchanged.
     */
    internal fun updateChatTaskCardUi(taskState: TaskType, clarifyMsg: TaskClarifyMessage?) {
        val oldCardState = intent.bottomBarTaskCardViewState.value
        val recommendCardVisibility = intent.recommendTaskViewState.value.show
        val isSkipClarify = clarifyMsg?.skipClarify?.value?:false
        when (taskState) {
            TaskType.Clarify -> {
                if (!isSkipClarify) {
                    // 处理反问时按钮
                    intent.bottomBarTaskCardViewState.value = oldCardState.copy(
                        visible = !recommendCardVisibility,
                        snapshot = Snapshot.Vm(1),
                        titleResId = R.string.zai_struct_arrival_card_title,
                        titleColor = TitleColor.ColorB5,
                        pointColor = PointColor.Warning,
                        desc = Desc.Resource(R.string.zai_struct_arrival_card_desc))
                    return
                }
            }
            TaskType.ClarifyDone -> {
                intent.bottomBarTaskCardViewState.value = oldCardState.copy(
                    visible = !recommendCardVisibility,
                    snapshot = Snapshot.Vm(1),
                    titleResId = R.string.zai_struct_arrival_card_clarify_done_title,
                    titleColor = TitleColor.ColorNormal,
                    pointColor = PointColor.Success,
                    desc = Desc.Resource(R.string.zai_struct_arrival_card_clarify_done_desc)
                )
                return
            }
            else -> {}
        }
    }

    /**
     * Copies each repository entry's localClarified flag onto its assistant message, so the flag
     * can go back to false here. Messages without a clarify entry keep their current value.
     */
    internal fun updateClarifiedMessages() {
        intent.messageList.filterIsInstance<AssistantChatMessage>().forEach {
            VLOG.logDetail(TAG, "updateClarifiedMessages()-->conversationId:${it.conversationId}, messageId:${it.messageId.value}", false)
            val clarifyData = taskRepo.findClarifyMessage(
                conversationId = it.conversationId,
                messageId = it.messageId.value
            )
            clarifyData?.let { msg ->
                it.clarifiedState.value = msg.localClarified.value
            }
        }
    }

    /**
     * Only moves the last message's task from Clarify to ClarifyDone; any other state leaves the
     * repository untouched.
     */
    fun updateTaskStateToClarifyDone() {
        val lastMessage = chatRepo.lastMessage()
        val messageId = lastMessage?.messageId?.value ?: ""
        val curTaskType = taskRepo.findTaskState(messageId).taskState
        val targetTaskType = if (curTaskType == TaskType.Clarify) TaskType.ClarifyDone else null
        targetTaskType?.let {
            VLOG.log(TAG, "updateTaskStateToClarifyDone()-->update task state:$it", logToFile = true)
            taskRepo.updateTaskState(messageId, it)
        }
    }

    /**
     * The helpers take the ViewModel explicitly because they run as the permission-check block.
     * Each one resumes the agent manager before changing task state or sending anything.
     */
    companion object {
        fun runClarifySkipAction(vm: CardClarifyViewModel) {
            vm.agentVmWrapper.manager.resume()
            vm.updateTaskStateToClarifyDone()
            // gps_done goes out after the state has been moved to ClarifyDone.
            vm.sendGpsDone()
        }

        private fun runClarifyExecAction(vm: CardClarifyViewModel, snapshot: ClarifySnapshot) {
            vm.agentVmWrapper.manager.resume()
            // The state update is passed as the pre-send callback, so it runs only when there is
            // clarify data to send, right before the websocket send.
            vm.sendClarifyMessageToServer(snapshot) { vm.updateTaskStateToClarifyDone() }
        }
    }
}
