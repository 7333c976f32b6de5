/*
 * Drives the countdown card for a sensitive step of a chat task and the bottom task card, using
 * repository flows and user clicks. Four collectors started in init look up the last chat
 * message's id, read the task state stored for that id and derive the card state from it. Clicks
 * reach handleEvents, which reports tracking and then skips or confirms the sub-task. Skip,
 * confirm, client timeout and server timeout all end by moving the task to SensitiveDone, after
 * which any refresh hides the card because the state is no longer Sensitive.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.uistate.ChatScreenPageState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatSensitiveCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Desc
import com.obvivan.agent.compose.chat2.ui.uistate.PointColor
import com.obvivan.agent.compose.chat2.ui.uistate.SensitiveSnapshot
import com.obvivan.agent.compose.chat2.ui.uistate.Snapshot
import com.obvivan.agent.compose.chat2.ui.uistate.TitleColor
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.ext.toTaskPlane
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.tracker.ImportantConfirmType
import com.obvivan.agent.compose.chattask.tracker.RequirementEnterType
import com.obvivan.agent.compose.chattask.tracker.TaskTracker
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.util.collectWithoutReplay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import java.util.Locale

/**
 * 敏感事件卡片，含倒计时
 */
class CardSensitiveViewModel : BaseViewModel<ChatIntent>() {

    /**
     * The ChatIntent comes from the chat screen's Koin scope rather than being built here; every
     * piece of card state this class writes lives in its mutable fields.
     */
    private val chatScreenScope: Scope = ChatScreenDiManager.getScope()
    internal val intent: ChatIntent = chatScreenScope.get()

    private val chatRepo: ChatRepo by inject()
    private val taskRepo: ChatTaskRepo by inject()
    private val chatWebsocketClient: ChatWebsocketClient by inject()
    private val taskStateProcessRepo: TaskStateProcessRepo by inject()

    /**
     * LaunchedEffect(Unit) starts collecting once when this enters composition and cancels it on
     * leaving; the returned intent is what the caller reads card state from.
     */
    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    // 打开写作区
                    is CardSensitiveEvent.ClickSensitiveCardTitle -> handleClickSensitiveCardTitle()
                    /**
                     * 跳过
                     */
                    is CardSensitiveEvent.ClickSensitiveCardSkipBtn -> {
                        // last() throws on an empty message list, so this branch relies on at
                        // least one message existing; the tracking report is sent before the skip
                        // command.
                        val cmessage = intent.messageList.last()
                        TaskTracker.reportImportantActionFinish(
                            cmessage.conversationId,
                            RequirementEnterType.Card,
                            ImportantConfirmType.Skip
                        )
                        skipSensitiveSubTask()
                    }
                    /**
                     * 确认执行
                     */
                    is CardSensitiveEvent.ClickSensitiveCardDetermineBtn -> {
                        val cmessage = intent.messageList.last()
                        TaskTracker.reportImportantActionFinish(
                            cmessage.conversationId,
                            RequirementEnterType.Card,
                            ImportantConfirmType.ContinueExecution
                        )
                        // 重置倒计时
                        taskStateProcessRepo.resetCountDown()
                        // The countdown is reset here rather than inside continueSensitiveSubTask,
                        // whereas the skip and timeout helpers reset it themselves.
                        continueSensitiveSubTask()
                    }

                    else -> {}
                }
            }
        }
        return intent
    }

    init {
        /**
         * 处理 TaskState 状态变化
         */
        viewModelScope.launch {
            // Each emission re-reads the last chat message instead of using the emitted list, so
            // only the newest message's task state drives both cards; with no message the id falls
            // back to an empty string.
            taskRepo.messageList.taskStateList.collectWithoutReplay {
                val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = taskRepo.findTaskState(messageId).taskState
                // 更新 TaskCard 状态
                updateChatTaskCardUi(messageId, taskState)
                // 刷新敏感事件卡片
                refreshSensitiveCardUi(taskState, taskRepo.findActionByMessage(messageId))
            }
        }
        viewModelScope.launch {
            // Each tick carries the remaining seconds, checked against the current task state of
            // the last message.
            taskStateProcessRepo.getStateFlow().collectWithoutReplay {
                // 倒计时
                val countDown = it
                val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                // 刷新倒计时
                refreshSensitiveCardCountdownUi(taskRepo.findTaskState(messageId).taskState, countDown)
            }
        }
        /**
         * 处理 TaskAgent 状态变化
         */
        viewModelScope.launch {
            taskRepo.messageList.taskAgentList.collectWithoutReplay {
                val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = taskRepo.findTaskState(messageId).taskState
                // Takes the agent message matching the last message id, then its first agent and
                // that agent's first action; a miss at any step leaves latestAction null, which
                // hides the card.
                val latestAgentMsg = it.firstOrNull { it.messageId.value == messageId }
                val latestAgent = latestAgentMsg?.agentList?.firstOrNull()
                val latestAction = latestAgent?.actionList?.firstOrNull()
                refreshSensitiveCardUi(taskState, latestAction)
                // 更新 TaskCard 绑定的 TaskAgentMessage
                updateAssistantChatActionItem()
            }
        }
        /**
         * 处理 TaskPlan 状态变化
         */
        viewModelScope.launch {
            // Plan list changes are used only to detect a timeout reported by the server.
            taskRepo.messageList.taskPlanList.collectWithoutReplay {
                // 倒计时超时
                handleServerCountDownOver(it)
            }
        }

    }

    /**
     * 更新 TaskCard 绑定的 TaskAgentMessage
     */
    private fun updateAssistantChatActionItem() {
        // Rebinds each assistant message to the repository's current agent message; messages with
        // no match keep their previous value.
        val assistantChatMessages = intent.messageList.filterIsInstance<AssistantChatMessage>()
        assistantChatMessages.forEach {
            val agentItem = taskRepo.findAgentMessage(it.conversationId, it.messageId.value)
            if (agentItem != null) it.agentMessageItem.value = agentItem
        }
    }

    /**
     * 服务端倒计时超时
     * TaskPlan 中的计划状态变成了 TimeOut ，则需要更新 taskState 为 SensitiveDone 状态，并隐藏敏感执行卡片
     *
     */
    private fun handleServerCountDownOver(taskPlanMessageList: List<TaskPlanMessage>) {
        val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
        val taskState = taskRepo.findTaskState(messageId).taskState
        // Finds a plan of the last message whose sessionId equals the one stored in the card
        // snapshot and whose state is TimeOut; for example, plans (s0 TimeOut, s1 Running) with
        // snapshot s1 give null and nothing changes.
        val subTask = taskPlanMessageList.firstOrNull { it.messageId.value == messageId }?.planList
            ?.firstOrNull {
                it.sessionId == intent.sensitiveState.value.snapshot?.sessionId && it.planState.value == PlanType.TimeOut
            }
        VLOG.d(
            TAG, "handleServerCountDownOver()-->taskState:$taskState, " +
                    "messageId:$messageId, " +
                    "subTask:$subTask",
            true
        )
        // Acts only while the state is still Sensitive, so repeated plan emissions after
        // SensitiveDone do nothing; unlike the client timeout path, no websocket command is sent
        // here.
        if (taskState == TaskType.Sensitive && subTask != null) {
            // 重置倒计时
            taskStateProcessRepo.resetCountDown()
            // state = TaskType.SensitiveDone
            taskRepo.updateTaskState(messageId, TaskType.SensitiveDone)
        }
    }

    /**
     * 点击进入写作区
     */
    private fun handleClickSensitiveCardTitle() {
        val messageId = chatRepo.lastMessage()?.messageId?.value ?: ""
        val taskState = taskRepo.findTaskState(messageId).taskState
        // Title clicks are ignored unless the last message is in the Sensitive state.
        if (taskState == TaskType.Sensitive) {
            handleFlipWorkspacePage(intent.chatScreenPagerState.value)
        }
    }

    /**
     * 切换到写作区
     */
    private fun handleFlipWorkspacePage(pageState: ChatScreenPageState) {
        // Flips only from the Chat page and only when the workspace is not already flipped.
        if (pageState == ChatScreenPageState.Chat && !intent.workspaceFlipState.value) {
            intent.workspaceFlipState.value = true
        }
    }

    /**
     * 跳过敏感事件
     */
    private fun skipSensitiveSubTask() {
        // The connection toast and connecting check run first, but the command below is sent
        // whatever the connection state.
        showConnectionStateToast(chatWebsocketClient.connectionState.value, false)
        chatWebsocketClient.checkConnectingState()
        // 重置倒计时
        taskStateProcessRepo.resetCountDown()
        val agentMessage = chatRepo.lastMessage()
        // The session id comes from the last message's queryId, not from the card snapshot; both
        // ids become empty strings when there is no last message.
        val sessionId = agentMessage?.queryId?.value ?: ""
        val messageId = agentMessage?.messageId?.value ?: ""
        // The local state moves to SensitiveDone right after sending, without waiting for any
        // server reply.
        chatWebsocketClient.sendTaskMessage(messageId, sessionId, "skip_sub_task")
        // state = TaskType.SensitiveDone
        taskRepo.updateTaskState(messageId, TaskType.SensitiveDone)
    }

    /**
     * 确认执行敏感事件
     */
    private fun continueSensitiveSubTask() {
        showConnectionStateToast(chatWebsocketClient.connectionState.value, false)
        chatWebsocketClient.checkConnectingState()
        val agentMessage = chatRepo.lastMessage()
        val sessionId = agentMessage?.queryId?.value ?: ""
        val messageId = agentMessage?.messageId?.value ?: ""
        // Same order as skipping, except the countdown was already reset by the click handler.
        chatWebsocketClient.sendTaskMessage(messageId, sessionId, "execute_confirm")
        // state = TaskType.SensitiveDone
        taskRepo.updateTaskState(messageId, TaskType.SensitiveDone)
    }

    /**
     * 倒计时超时，结束子任务
     */
    private fun timeOutSensitiveSubTask() {
        // 重置倒计时
        taskStateProcessRepo.resetCountDown()
        showConnectionStateToast(chatWebsocketClient.connectionState.value, false)
        chatWebsocketClient.checkConnectingState()
        val agentMessage = chatRepo.lastMessage()
        val sessionId = agentMessage?.queryId?.value ?: ""
        val messageId = agentMessage?.messageId?.value ?: ""
        // Sent from refreshSensitiveCardCountdownUi when the remaining time reaches zero or below.
        chatWebsocketClient.sendTaskMessage(messageId, sessionId, "timeout_sub_task")
        // state = TaskType.SensitiveDone
        taskRepo.updateTaskState(messageId, TaskType.SensitiveDone)
    }

    @Deprecated("使用 TaskStateProcessRepo 统一处理")
    private fun startCountDown(startTime: Long, endTime: Long) {
    }

    /**
     * 隐藏敏感事件卡片
     */
    private fun hideSensitiveCardUi() {
        // Builds a fresh state instead of copying, so no field of the previous card survives
        // hiding.
        intent.sensitiveState.value = ChatSensitiveCardUiState(false, "", "", null)
    }

    /**
     * 刷新倒计时UI
     */
    private fun refreshSensitiveCardCountdownUi(taskState: TaskType, countDown: Long) {
        // Ticks are ignored unless the task is Sensitive and the card is visible with a prompt and
        // a snapshot, all set by refreshSensitiveCardUi.
        if (taskState.equalsStatus(TaskType.Sensitive)) {
            val sensitiveState = intent.sensitiveState.value
            if (sensitiveState.visible && sensitiveState.prompt.isNotEmpty() && sensitiveState.snapshot != null) {
                // Zero or a negative value ends the step: it is tracked as an automatic timeout
                // skip with the Default enter type, then the timeout command is sent.
                if (countDown <= 0) {
                    /**
                     * 倒计时结束
                     */
                    val cmessage = intent.messageList.last()
                    TaskTracker.reportImportantActionFinish(
                        cmessage.conversationId,
                        RequirementEnterType.Default,
                        ImportantConfirmType.AutoSkipTimeout
                    )
                    timeOutSensitiveSubTask()
                } else {
                    // Two-digit zero-padded seconds, e.g. 7 gives "07s" while 125 gives "125s";
                    // all other card fields are kept.
                    intent.sensitiveState.value = sensitiveState.copy(
                        countdown = String.format(Locale.getDefault(), "%02ds", countDown)
                    )
                }
            }
        }
    }

    /**
     * 刷新 SensitiveCard
     */
    private fun refreshSensitiveCardUi(taskState: TaskType, latestAction: ActionItem?) {
        // The action must have an end time strictly after its start; e.g. start 1000 and end 1000
        // hide the card.
        if (taskState.equalsStatus(TaskType.Sensitive) &&
            latestAction != null &&
            latestAction.endTime.value > latestAction.startTime.value
        ) {
            // sensitive state
            startCountDown(latestAction.startTime.value, latestAction.endTime.value)
            // The copy keeps the existing countdown text; the snapshot's sessionId is what
            // handleServerCountDownOver matches plans against.
            intent.sensitiveState.value = intent.sensitiveState.value.copy(
                visible = true,
                prompt = latestAction.message.value,
                snapshot = SensitiveSnapshot(
                    conversationId = latestAction.conversationId,
                    messageId = latestAction.messageId.value,
                    sessionId = latestAction.sessionId.value
                )
            )
        } else {
            hideSensitiveCardUi()
        }
    }

    /**
     * 更新 TaskCard 状态
     */
    private fun updateChatTaskCardUi(messageId: String, taskState: TaskType) {
        // Only Sensitive and SensitiveDone change the bottom card; in every other state it is left
        // as it is.
        val cardState = intent.bottomBarTaskCardViewState.value
        val recommendTaskState = intent.recommendTaskViewState.value
        if (taskState == TaskType.Sensitive) {
            // The card is shown only while the recommend task view is hidden, and its plan is
            // rebuilt from the last message's plan, or null if none exists.
            intent.bottomBarTaskCardViewState.value = cardState.copy(
                visible = !recommendTaskState.show,
                snapshot = Snapshot.Vm(1),
                titleResId = R.string.crag_task_card_title_sensitive,
                titleColor = TitleColor.ColorB5,
                pointColor = PointColor.Warning,
                desc = Desc.Null,
                taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane()
            )
        } else if (taskState == TaskType.SensitiveDone) {
            intent.bottomBarTaskCardViewState.value = cardState.copy(
                visible = !recommendTaskState.show,
                snapshot = Snapshot.Vm(1),
                titleResId = R.string.crag_task_card_title_sensitive_finish,
                titleColor = TitleColor.ColorNormal,
                pointColor = PointColor.Success,
                desc = Desc.Null,
                taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane()
            )
        }
    }
}
