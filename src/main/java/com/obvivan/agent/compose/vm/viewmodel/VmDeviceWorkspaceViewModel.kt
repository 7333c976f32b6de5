/*
 * Mirrors virtual machine device state, task state and several repository flows into one shared
 * VmDeviceIntent, and turns UI events into websocket commands, task state changes, navigation and
 * tracking calls. The init block starts collectors on viewModelScope. Each collector copies a
 * repository value into a field of the intent, and the device state collector also drives four
 * simulated progress bars. handleEvents collects UI events inside a LaunchedEffect and returns
 * that same intent. Most handlers look up the current task by the messageId field, which is
 * refreshed only when the task state list emits, so they act on whichever message that collector
 * saw last.
 */
package com.obvivan.agent.compose.vm.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.tracker.ChatTracker
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.ext.toTaskClarifyMessage
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.repo.VmProcessRepo
import com.obvivan.agent.compose.chattask.tracker.ImportantConfirmType
import com.obvivan.agent.compose.chattask.tracker.RequirementEnterType
import com.obvivan.agent.compose.chattask.tracker.RequirementType
import com.obvivan.agent.compose.chattask.tracker.TakeoverConfirmType
import com.obvivan.agent.compose.chattask.tracker.TaskTracker
import com.obvivan.agent.compose.clarify.repo.ChatClarifyRepo
import com.obvivan.agent.compose.clarify.ui.ChatClarifyDestination
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.tracker.VmTracker
import com.obvivan.agent.compose.vm.type.VmDeviceInitInfo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.ui.VmDeviceNavDestination
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import com.obvivan.agent.util.collectWithoutReplay
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.get

/**
 * vm设备工作空间ViewModel类，用于管理与虚拟机设备相关的数据和业务逻辑。
 * 该类继承自BaseViewModel，以VmDeviceIntent作为意图类型。
 *
 * @property vmDeviceRepo 虚拟机设备的仓库实例，用于数据访问。
 * @property chatTaskRepo ChatTaskRepo聊天任务仓库实例，用于处理与任务相关的数据操作。
 * @property taskStateProcessRepo 任务状态处理仓库，用于处理任务状态倒计时
 * @property chatRepo 聊天仓库实例，用于数据访问。
 * @property globalNavAction 全局导航控制器，用于处理导航相关操作。
 */
class VmDeviceWorkspaceViewModel(
    private val vmDeviceRepo: VmDeviceRepo,
    private val chatTaskRepo: ChatTaskRepo,
    private val taskStateProcessRepo: TaskStateProcessRepo,
    private val chatRepo: ChatRepo,
    private val globalNavAction: GlobalNavController,
) : BaseViewModel<VmDeviceIntent>() {

    /**
     * chatIntent is resolved from this scope once, at construction, so the extend duration handler
     * writes the showExtendDurationDialog flag of the ChatIntent that this scope holds.
     */
    private val chatScreenScope = ChatScreenDiManager.getScope()
    private val chatIntent: ChatIntent = chatScreenScope.get()

    /**
     * Resolved through Koin get() on first use; SYNCHRONIZED makes concurrent first accesses share
     * a single resolution. The two lazies below work the same way.
     */
    private val chatClarifyRepo: ChatClarifyRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private val chatWsClient: ChatWebsocketClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private val vmProcessRepo: VmProcessRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    /**
     * 虚拟机设备的意图实例，用于响应用户操作或事件。
     */
    private val intent = VmDeviceIntent()

    /**
     * Id of the last chat message, rewritten on each emission of taskStateList. It stays empty
     * until then, or when there is no last message, and the findTaskState and updateTaskState
     * calls in this class use it.
     */
    private var messageId = ""

    /**
     * Each progress coroutine is kept so that a later device state can cancel it. The value is
     * null when no job of that kind is running.
     */
    private val startingProgressJob = mutableStateOf<Job?>(null)

    private val exchangingProgressJob = mutableStateOf<Job?>(null)

    private val upgradingProgressJob = mutableStateOf<Job?>(null)

    private val downgradingProgressJob = mutableStateOf<Job?>(null)

    /**
     * The collectors below run independently. None of them waits for another, so the order in
     * which they first emit is not fixed.
     */
    init {
        VLOG.info(TAG, "init", true)
        viewModelScope.launch {
            // The network is checked once, before collecting. When offline, NetError is pushed
            // into the repository rather than written straight to the intent.
            val connected = NetworkUtil.isNetworkConnected(KlCore.getApplicationContext())
            if (!connected) {
                vmDeviceRepo.updateState(VmDeviceState.NetError)
            }

            vmDeviceRepo.stateMessage.stateMessage.collect {
                // Unstart is dropped entirely, so it neither stops a running progress bar nor
                // changes the displayed device state.
                if (it == VmDeviceState.Unstart) return@collect
                // At most one progress bar runs at a time. The matching state restarts its own bar
                // from zero and cancels the other three, and any other state cancels all four.
                if (it == VmDeviceState.Starting) {
                    restartStartingProgress()
                    cancelExchangingProgress()
                    cancelUpgradingProgress()
                    cancelDowngradingProgress()
                } else if (it == VmDeviceState.Exchanging) {
                    cancelStartingProgress()
                    cancelUpgradingProgress()
                    cancelDowngradingProgress()
                    restartExchangingProgress()
                } else if (it == VmDeviceState.Upgrading) {
                    cancelStartingProgress()
                    cancelExchangingProgress()
                    cancelDowngradingProgress()
                    restartUpgradingProgress()
                } else if (it == VmDeviceState.Downgrading){
                    cancelStartingProgress()
                    cancelExchangingProgress()
                    cancelUpgradingProgress()
                    restartDowngradingProgress()
                }else {
                    cancelStartingProgress()
                    cancelExchangingProgress()
                    cancelUpgradingProgress()
                    cancelDowngradingProgress()
                }

                // A Ready device is shown as Running while the task is in an executing, takeover,
                // sensitive, interact or markdown state. For example, Ready arriving while
                // taskState is TakeOver sets deviceState to Running, not Ready.
                if (it == VmDeviceState.Ready) {
                    val taskState = intent.taskState.value
                    if (taskState == TaskType.VmExecuting ||
                        taskState == TaskType.Sensitive ||
                        taskState == TaskType.SensitiveDone ||
                        taskState == TaskType.TakeOver ||
                        taskState == TaskType.TakeOverStarting ||
                        taskState == TaskType.TakeOverDone ||
                        taskState == TaskType.Interact ||
                        taskState == TaskType.InteractDone ||
                        taskState == TaskType.WebSearchMarkdown ||
                        taskState == TaskType.AgentMarkdown
                        ) {
                        intent.deviceState.value = VmDeviceState.Running
                    } else {
                        intent.deviceState.value = it
                    }
                } else if ((it is VmDeviceState.Disconnect)) {
                    //断开连接时异常处理
                    if (intent.deviceState.value is VmDeviceState.Exchanging) return@collect
                    // While an exchange, upgrade or downgrade is on screen, a Disconnect is
                    // ignored, so the transition state stays visible instead of an error.
                    if (intent.deviceState.value is VmDeviceState.Upgrading) return@collect
                    if (intent.deviceState.value is VmDeviceState.Downgrading) return@collect

                    intent.deviceState.value = it
                } else {
                    intent.deviceState.value = it
                }
            }
        }

        //虚拟机释放倒计时
        viewModelScope.launch {
            // Reading countDownCoreLazy.value creates the countdown core if needed. Its remaining
            // seconds are converted with toInt for the release countdown text.
            vmProcessRepo.countDownCoreLazy.value.remainingSeconds.collectWithoutReplay {
                intent.vmReleaseCountdown.value = it.toInt()
            }
        }

        //游戏模式
        viewModelScope.launch {
            // Only the game mode flag is taken from each settings emission; the other fields of
            // vmSettingsInfo are ignored here.
            vmDeviceRepo.stateMessage.vmSettingsInfo.collect {
                intent.vmGameMode.value = it.vmGameMode
            }
        }

        viewModelScope.launch {
            // Each refresh value is copied to refreshVersion unchanged.
            vmDeviceRepo.stateMessage.vmRefresh.collect {
                intent.refreshVersion.value = it
            }
        }

        viewModelScope.launch {
            // 监听任务状态列表，更新UI的任务状态。
            chatTaskRepo.messageList.taskStateList.collect {
                // lastMessage() is called twice, once for the id and once for the conversation. An
                // empty id is still passed to findTaskState.
                messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val conversationId = chatRepo.lastMessage()?.conversationId ?: ""
                val taskType = chatTaskRepo.findTaskState(messageId).taskState
                // Only the listed states are copied into intent.taskState. Any other TaskType
                // leaves the previously shown state in place.
                if (taskType == TaskType.VmExecuting ||
                    taskType == TaskType.Finish ||
                    taskType == TaskType.Canceled ||
                    taskType == TaskType.Failed ||
                    taskType == TaskType.Sensitive ||
                    taskType == TaskType.SensitiveDone ||
                    taskType == TaskType.TakeOver ||
                    taskType == TaskType.TakeOverStarting ||
                    taskType == TaskType.TakeOverDone ||
                    taskType == TaskType.Clarify ||
                    taskType == TaskType.ClarifyDone ||
                    taskType == TaskType.Interact ||
                    taskType == TaskType.InteractDone ||
                    taskType == TaskType.WebSearchMarkdown ||
                    taskType == TaskType.AgentMarkdown
                ) {
                    if (taskType == TaskType.VmExecuting) {
                        // The executing instruction comes from the last plan step of the plan
                        // whose conversation and message ids both match. An empty instruction
                        // keeps the previous text.
                        val taskPlan =
                            chatTaskRepo.messageList.taskPlanList.value.firstOrNull {
                                it.conversationId == conversationId && it.messageId.value == messageId
                            }
                        taskPlan?.planList?.lastOrNull()?.instruction?.let {
                            if (it.value.isNotEmpty()) {
                                intent.executingInstruction.value = it.value
                            }
                        }
                    }
                    intent.taskState.value = taskType
                }
            }
        }

        viewModelScope.launch {
            taskStateProcessRepo.stateFlow.collect {
                // Values are remaining seconds. Zero or less triggers countDownFinish and leaves
                // waitingCountDown untouched. Otherwise the value is shown as minutes:seconds, for
                // example 125 gives "2:05" and 59 gives "0:59".
                if (it <= 0) {
                    countDownFinish()
                } else {
                    intent.waitingCountDown.value =
                        String.format(Locale.getDefault(), "%d:%02d", it / 60, it % 60)
                }
            }
        }

        viewModelScope.launch {
            chatTaskRepo.messageList.taskAgentList.collect {
                // Only the last action of the last agent in the first agent message counts.
                // actionItem is replaced only by an Interact action, so a later non-Interact
                // action keeps the earlier Interact item for the confirm button.
                it.firstOrNull()?.agentList?.lastOrNull()?.actionList?.let { actionList ->
                    val taskType = chatTaskRepo.findTaskState(messageId).taskState
                    val action = actionList.lastOrNull()
                    if (action?.action?.value == ActionType.Interact) {
                        intent.actionItem.value = action
                    }

                    // Called for any last action, including null, which clears the action message.
                    updateActionMessage(taskType, action)
                }
            }
        }

        viewModelScope.launch {
            // Every plan list emission is checked for a server-side takeover timeout.
            chatTaskRepo.messageList.taskPlanList.collectWithoutReplay { taskPlan ->
                handleServerCountDownOver(taskPlan)
            }
        }
        // Starts one more collector, for the device init info.
        handleDeviceInitInfo()
    }

    /**
     * 根据任务状态和操作更新操作消息。
     *
     * 此函数根据当前的任务状态和收到的动作更新操作消息。它会检查动作的类型和消息，
     * 如果动作的消息不为空，则调用另一个同名的 `updateActionMessage` 方法来更新消息。
     * 如果动作为空或动作的消息为空，则以默认的空消息调用 `updateActionMessage` 方法。
     *
     * @param taskState 当前的任务状态，类型为 `TaskType`。
     * @param action 包含动作信息的 `ActionItem` 对象，如果没有则为 `null`。
     */
    private fun updateActionMessage(taskState: TaskType, action: ActionItem?) {
        VLOG.info(TAG, "updateActionMessage()-->taskState:$taskState, action:${action?.action?.value}, message:${action?.message?.value}", true)
        // The message is shown only for Sensitive, or for TakeOver when the action is a Takeover
        // action. Every other case passes an empty string, which clears the text. For example,
        // TakeOver with an Interact action clears the message.
        if (action != null && action.message.value.isNotEmpty()) {
            updateActionMessage(
                if (taskState == TaskType.Sensitive) {
                    action.message.value
                } else if (taskState == TaskType.TakeOver) {
                    if (action.action.value == ActionType.Takeover) {
                        action.message.value
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            )

        } else {
            updateActionMessage()
        }
    }

    /**
     * 处理来自UI的事件，并更新相应的状态和数据。
     *
     * 此函数是一个组合函数，它监听来自UI的事件流，并根据事件的类型执行相应的操作，
     * 例如接管、停止任务、确认执行、跳过子任务、切换或升级虚拟机、延长时长等。
     *
     * @param flow 事件的流，通过 `Flow` 表示，事件类型为 `Event`。
     * @return 返回一个 `VmDeviceIntent` 对象，表示处理事件后的意图状态。
     */
    @Composable
    override fun handleEvents(flow: Flow<Event>): VmDeviceIntent {
        // LaunchedEffect(Unit) starts collecting once when this composable enters composition and
        // cancels when it leaves. Recomposition returns the same intent without restarting
        // collection.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                if (event is TakeoverButtonEvent) {
                    // Navigation and the countdown reset happen before tracking. The reminder is
                    // reported only when the task has started, whereas the overlay path below
                    // reports it unconditionally.
                    takeover()

                    if (chatTaskRepo.findTaskState( messageId).taskState.isStarted()) {
                        TaskTracker.reportTakeoverReminderFinish(
                            chatRepo.lastMessage()?.conversationId ?: "",
                            RequirementEnterType.ButtonClick,
                            TakeoverConfirmType.TakeoverConfirm
                        )
                    }

                    // trackStart takes the conversation of the last assistant message, while the
                    // reminder reports use the last message of any kind.
                    VmTracker.trackStart(
                        chatRepo.findLastAssistantMessage()?.conversationId ?: "",
                        chatTaskRepo.findTaskState(messageId).taskState.isStarted()
                    )

                } else if (event is TakeoverOverlayEvent) {
                    takeover()
                    TaskTracker.reportTakeoverReminderFinish(
                        chatRepo.lastMessage()?.conversationId ?: "",
                        RequirementEnterType.ScreenClick,
                        TakeoverConfirmType.TakeoverConfirm
                    )

                    VmTracker.trackStart(
                        chatRepo.findLastAssistantMessage()?.conversationId ?: "",
                        chatTaskRepo.findTaskState(messageId).taskState.isStarted()
                    )

                } else if (event is StopTaskEvent) {
                    // Nothing happens without a last message. The task is cancelled locally first,
                    // stop_task is sent only for a non-empty message id, and the terminate event
                    // is tracked either way.
                    chatRepo.lastMessage()?.let { userMessage ->
                        //检查网络是否连接
                        showConnectionStateToast(chatWsClient.connectionState.value, false)
                        //检查网络连接状态
                        chatWsClient.checkConnectingState()
                        chatTaskRepo.cancelTask(userMessage.conversationId, userMessage.messageId.value)
                        userMessage.messageId.value
                            .takeIf { it.isNotEmpty() }
                            ?.let { messageId ->
                                chatWsClient.sendTaskMessage(messageId, userMessage.queryId.value, "stop_task")
                            }
                        ChatTracker.trackTerminateTask(userMessage.conversationId, ChatTracker.PageType.Workspace)
                    }

                } else if (event is RequestConfirmButtonEvent) {
                    // Interact needs a stored actionItem, and Clarify opens the first pending
                    // clarify message. In any other task state the confirm button does nothing.
                    if (intent.taskState.value == TaskType.Interact && intent.actionItem.value != null) {
                        intent.actionItem.value?.let { action ->
                            startInteractScreen(action)
                        }
                    } else if (intent.taskState.value == TaskType.Clarify) {
                        //等待澄清进行确认，进入澄清页面
                        chatTaskRepo.messageList.taskClarifyList.value.firstOrNull()?.let {
                            startClarifyScreen(it)
                        }
                    }
                } else if (event is ExecuteConfirmButtonEvent) {
                    // The toast and connection check do not block the rest. The state is set to
                    // SensitiveDone before execute_confirm is sent, and the waiting countdown is
                    // reset afterwards.
                    showConnectionStateToast(chatWsClient.connectionState.value, false)
                    //检查网络连接状态
                    chatWsClient.checkConnectingState()

                    TaskTracker.reportImportantActionFinish(
                        chatRepo.lastMessage()?.conversationId ?: "",
                        RequirementEnterType.Card,
                        ImportantConfirmType.ContinueExecution
                    )

                    chatTaskRepo.updateTaskState(messageId, TaskType.SensitiveDone)
                    chatWsClient.sendTaskMessage(messageId, chatRepo.lastMessage()?.queryId?.value ?: "", "execute_confirm")
                    taskStateProcessRepo.resetCountDown()
                } else if (event is RestartEvent) {
                    // Restart only asks the server to start the VM; device state changes arrive
                    // later through the state collector.
                    chatWsClient.sendStartVm()
                } else if (event is TakeoverSkip) {
                    skipTaskWhenTakeoverState()

                    TaskTracker.reportTakeoverReminderFinish(
                        chatRepo.lastMessage()?.conversationId ?: "",
                        RequirementEnterType.ButtonClick,
                        TakeoverConfirmType.Skip
                    )
                } else if (event is SensitiveSkip) {

                    TaskTracker.reportImportantActionFinish(
                        chatRepo.lastMessage()?.conversationId ?: "",
                        RequirementEnterType.Card,
                        ImportantConfirmType.Skip
                    )

                    stopSensitiveSubTask()
                } else if (event is RequestExchangeVmEvent) {
                    // The wait tip is shown before the guard, so a repeated request still shows it
                    // but sends nothing more.
                    val tips = agentApplication.resources.getString(R.string.chat_take_over_confirm_exchange_vm_wait_tips)
                    ToastViewUtils.showToast(6, tips)
                    //设备正在切换中，跳过本次切换
                    if (vmDeviceRepo.state == VmDeviceState.Exchanging) {
                        VLOG.warning(TAG, "vm device is exchanging!", true)
                        return@collect
                    }

                    // The exchange command is sent, the dialog is closed and the repository state
                    // is set to Exchanging, the value the guard above compares vmDeviceRepo.state
                    // with.
                    chatWsClient.sendExchangeVm()
                    intent.showExchangeVmDialog.value = false
                    vmDeviceRepo.updateState(VmDeviceState.Exchanging)

                } else if (event is RequestUpgradeVmEvent) {
                    val tips = agentApplication.resources.getString(R.string.chat_take_over_confirm_upgrade_vm_wait_tips)
                    ToastViewUtils.showToast(6, tips)
                    //设备正在升级中，跳过本次升级
                    if (vmDeviceRepo.state == VmDeviceState.Upgrading) {
                        VLOG.warning(TAG, "vm device is upgrading!", true)
                        return@collect
                    }

                    // The same sequence as exchange, with Upgrading as both the guarded and the
                    // new state.
                    chatWsClient.sendUpgradeVm()
                    intent.showUpgradeVmDialog.value = false
                    vmDeviceRepo.updateState(VmDeviceState.Upgrading)
                } else if (event is RequestExtendDurationEvent) {
                    // Only a tip is shown and the chat screen's dialog is closed; no request is
                    // sent from here.
                    val tips = agentApplication.resources.getString(R.string.chat_main_screen_extend_duration_tip)
                    ToastViewUtils.showToast(6, tips)
                    chatIntent.showExtendDurationDialog.value = false
                } else if (event is CheckExchangeVmEvent) {
                    // The checks run in order: a started task first, then the daily exchange
                    // limit, and only then the dialog. For example, no running task and
                    // dailyLeftExchangeTimes of 0 gives the limit tip.
                    if (taskRunning()) {
                        val tips = agentApplication.resources.getString(R.string.chat_take_over_confirm_exchange_task_running_tips)
                        ToastViewUtils.showToast(6, tips)
                    } else if (!canExchangeVm()) {
                        val tips = agentApplication.resources.getString(R.string.chat_take_over_confirm_exchange_reach_limit_tips)
                        ToastViewUtils.showToast(6, tips)
                    } else {
                        intent.showExchangeVmDialog.value = true
                    }
                } else if (event is CheckUpgradeVmEvent) {
                    // Upgrading checks only for a running task; there is no daily limit check.
                    if (taskRunning()) {
                        val tips = agentApplication.resources.getString(R.string.chat_take_over_confirm_upgrade_task_running_tips)
                        ToastViewUtils.showToast(6, tips)
                    } else {
                        intent.showUpgradeVmDialog.value = true
                    }
                }
            }
        }
        return intent
    }

    /**
     * 处理服务器端的倒计时结束事件，根据任务计划状态更新任务类型。
     *
     * 此函数会检查当前任务类型，如果任务类型为 TakeOverStarting，
     * 则查找对应的任务消息和最后一个任务步骤，如果最后一个任务步骤的状态为 TimeOut，
     * 则将任务类型更新为 TakeOverDone。
     *
     * @param taskPlanMessageList 包含所有任务计划消息的列表
     */
    private fun handleServerCountDownOver(taskPlanMessageList: List<TaskPlanMessage>) {
        //服务端倒计时结束，切换接管执行状态
        val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
        // This local messageId shadows the field and is read fresh from the last message, so this
        // check does not depend on the task state collector having run.
        val taskState = chatTaskRepo.findTaskState(messageId).taskState
        val taskMessage = taskPlanMessageList.firstOrNull { it.messageId.value == messageId }
        val taskStep = taskMessage?.planList?.lastOrNull()
        // Both conditions must hold: the task is TakeOverStarting and the last plan step of the
        // matching message has timed out. The countdown is reset before the state moves to
        // TakeOverDone.
        if (taskState.isTakeoverStarting() && taskStep?.planState?.value == PlanType.TimeOut) {
            taskStateProcessRepo.resetCountDown()
            chatTaskRepo.updateTaskState(messageId, TaskType.TakeOverDone)
        }
    }

    private fun updateActionMessage(msg: String = "") {
        // The default empty string clears the action message.
        intent.actionMessageState.value = msg
    }

    private fun startClarifyScreen(clarifyData: TaskClarifyMessage) {
        //请求澄清事件埋点
        TaskTracker.reportRequirementConfirm(
            RequirementType.Clarify,
            RequirementEnterType.Workspace,
        )
        // The scene and its data are set on the repository before navigating, so the clarify
        // screen can read them when it opens.
        chatClarifyRepo.updateScene(ChatClarifyRepo.Companion.Scene.Clarify, clarifyData)
        globalNavAction.navigate(ChatClarifyDestination.ClarifyScreen)
    }

    private fun startInteractScreen(actionItem: ActionItem) {
        //请求交互事件埋点
        TaskTracker.reportRequirementConfirm(
            RequirementType.Interact,
            RequirementEnterType.Workspace,
        )

        // The Interact scene reuses the clarify screen, converting the action into a clarify
        // message.
        chatClarifyRepo.updateScene(ChatClarifyRepo.Companion.Scene.Interact, actionItem.toTaskClarifyMessage())
        globalNavAction.navigate(ChatClarifyDestination.ClarifyScreen)
    }

    /**
     * 导航到虚拟机设备的接管页面。
     *
     * 若当前任务不处于接管开始状态，则重置任务状态倒计时。
     */
    private fun takeover() {
        // Navigation always happens. The countdown is left running only when a takeover is already
        // starting, so reopening during TakeOverStarting does not restart it.
        globalNavAction.navigate(VmDeviceNavDestination.Takeover)
        if (!chatTaskRepo.findTaskState(messageId).taskState.isTakeoverStarting()) {
            taskStateProcessRepo.resetCountDown()
        }
    }

    /**
     * 检查当前是否有任务正在运行。
     *
     * 此函数通过从 ChatTaskRepo 中查找当前任务的状态来判断
     * 任务是否已经开始。
     *
     * @return 如果当前存在正在运行的任务，则返回 `true`；否则返回 `false`。
     */
    private fun taskRunning(): Boolean {
        return chatTaskRepo.findTaskState(messageId).taskState.isStarted()
    }

    private fun startingProgress() {
        // The bar counts from 1 to 300 with 100 ms between steps, so it reaches 300 after about 30
        // seconds and stays there until restarted. The three functions below follow the same
        // pattern for their own progress fields.
        startingProgressJob.value = viewModelScope.launch {
            for (progress in 1..300) {
                intent.startingProgress.value = progress
                delay(100)
            }
        }
    }

    private fun exchangingProgress() {
        exchangingProgressJob.value = viewModelScope.launch {
            for (progress in 1..300) {
                intent.exchangingProgress.value = progress
                delay(100)
            }
        }
    }

    private fun upgradingProgress() {
        upgradingProgressJob.value = viewModelScope.launch {
            for (progress in 1..300) {
                intent.upgradingProgress.value = progress
                delay(100)
            }
        }
    }

    private fun downgradingProgress() {
        downgradingProgressJob.value = viewModelScope.launch {
            for (progress in 1..300) {
                intent.downgradingProgress.value = progress
                delay(100)
            }
        }
    }

    private fun restartStartingProgress() {
        cancelStartingProgress()
        // Zeroing before launching clears the old value at once, so the bar restarts from the
        // beginning even before the new job's first tick.
        intent.startingProgress.value = 0
        startingProgress()
    }

    private fun cancelStartingProgress() {
        // Cancelling and then nulling makes repeated calls harmless when no job is running. The
        // other cancel functions follow the same rule.
        startingProgressJob.value?.cancel()
        startingProgressJob.value = null
    }

    private fun restartExchangingProgress() {
        cancelExchangingProgress()
        intent.exchangingProgress.value = 0
        exchangingProgress()
    }

    private fun restartUpgradingProgress() {
        cancelUpgradingProgress()
        intent.upgradingProgress.value = 0
        upgradingProgress()
    }

    private fun restartDowngradingProgress() {
        cancelDowngradingProgress()
        intent.downgradingProgress.value = 0
        downgradingProgress()
    }

    private fun cancelDowngradingProgress() {
        downgradingProgressJob.value?.cancel()
        downgradingProgressJob.value = null
    }

    private fun cancelExchangingProgress() {
        exchangingProgressJob.value?.cancel()
        exchangingProgressJob.value = null
    }

    private fun cancelUpgradingProgress() {
        upgradingProgressJob.value?.cancel()
        upgradingProgressJob.value = null
    }

    /**
     * 在接管状态下跳过当前子任务。
     *
     * 此函数向服务端发送跳过子任务的消息，并将聊天任务的状态更新为 `TakeOverDone`。
     */
    private fun skipTaskWhenTakeoverState() {
        showConnectionStateToast(chatWsClient.connectionState.value, false)
        //检查网络连接状态
        chatWsClient.checkConnectingState()

        val userMessage = chatRepo.lastMessage()
        // The ids sent here come from the last message, and the state update below uses the
        // messageId field. The toast and connection check do not stop the send.
        chatWsClient.sendTaskMessage(userMessage?.messageId?.value ?: "",
            userMessage?.queryId?.value ?: "",
            "skip_sub_task"
        )

        chatTaskRepo.updateTaskState(messageId, TaskType.TakeOverDone)
    }

    private fun stopSensitiveSubTask() {
        showConnectionStateToast(chatWsClient.connectionState.value, false)
        //检查网络连接状态
        chatWsClient.checkConnectingState()

        val userMessage = chatRepo.lastMessage()
        // The same skip_sub_task command as the takeover skip, but the task is marked
        // SensitiveDone instead of TakeOverDone.
        chatWsClient.sendTaskMessage(userMessage?.messageId?.value ?: "",
            userMessage?.queryId?.value ?: "",
            "skip_sub_task"
        )
        chatTaskRepo.updateTaskState(messageId, TaskType.SensitiveDone)
    }

    private fun countDownFinish() {
        // Acts only while the takeover is starting, so a countdown reaching zero in any other
        // state does nothing. The local state changes to TakeOverDone before takeover_done is
        // sent.
        if (chatTaskRepo.findTaskState(messageId).taskState.isTakeoverStarting()) {
            showConnectionStateToast(chatWsClient.connectionState.value, false)
            //检查网络连接状态
            chatWsClient.checkConnectingState()

            chatTaskRepo.updateTaskState(messageId, TaskType.TakeOverDone)
            chatWsClient.sendTaskMessage(
                messageId,
                chatRepo.lastMessage()?.queryId?.value ?: "",
                "takeover_done"
            )
            ToastViewUtils.showToast(6, "任务继续执行")
        }
    }

    private fun handleDeviceInitInfo() {
        viewModelScope.launch {
            // Each init info emission refreshes the exchange counters shown in the intent.
            vmDeviceRepo.stateMessage.initInfo.collect {
                refreshDeviceInfo(it)
            }
        }
    }

    private fun refreshDeviceInfo(vmDeviceInfo: VmDeviceInitInfo) {
        intent.vmDailyLeftExchangeTime.value = vmDeviceInfo.dailyLeftExchangeTimes
        intent.vmDailyMaxExchangeTimeM.value = vmDeviceInfo.dailyMaxExchangeTime
    }

    private fun canExchangeVm(): Boolean {
        // Reads the repository's current init info rather than the intent copy. A count of zero or
        // less means the daily exchange limit is reached.
        return vmDeviceRepo.stateMessage.initInfo.value.dailyLeftExchangeTimes > 0
    }

    override fun onCleared() {
        super.onCleared()
        VLOG.info(TAG, "clear", true)
        // viewModelScope is cancelled by the framework as well. These calls also reset each stored
        // job reference to null.
        cancelStartingProgress()
        cancelExchangingProgress()
        cancelUpgradingProgress()
        cancelDowngradingProgress()
    }
}
