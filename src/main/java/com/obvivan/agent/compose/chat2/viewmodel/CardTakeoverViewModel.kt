/*
 * Drives the chat screen's takeover card and the bottom-bar task card from task data. Four
 * collectors started in init react to task-state changes, countdown ticks, agent-list pushes and
 * server plan pushes. Each collector resolves the last chat message's id and looks up its task
 * state before deciding what to show. All UI state is written into fields of the shared
 * ChatIntent: takeoverCardState, bottomBarTaskCardViewState, workspaceFlipState and
 * chatListScrollState. A takeover is ended by a skip, by the countdown reaching zero, or by a
 * server TimeOut plan; each path resets the countdown and marks the message TakeOverDone, and the
 * first two also send a task message over the websocket.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.ChatListScrollState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatScreenPageState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTakeOverCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Desc
import com.obvivan.agent.compose.chat2.ui.uistate.PointColor
import com.obvivan.agent.compose.chat2.ui.uistate.Snapshot
import com.obvivan.agent.compose.chat2.ui.uistate.TakeOverSnapshot
import com.obvivan.agent.compose.chat2.ui.uistate.TitleColor
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.ext.toTaskPlane
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import com.obvivan.agent.compose.chattask.tracker.RequirementEnterType
import com.obvivan.agent.compose.chattask.tracker.TakeoverConfirmType
import com.obvivan.agent.compose.chattask.tracker.TaskTracker
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.util.collectWithoutReplay
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.scope.Scope

/**
 * Keeps no UI state of its own. The intent is fetched from the chat screen DI scope rather than
 * injected, so every read and write goes to the instance that scope holds.
 */
class CardTakeoverViewModel : BaseViewModel<ChatIntent>() {
    /** 聊天页的作用域 **/
    private val chatScreenScope: Scope = ChatScreenDiManager.getScope()

    /** 数据中心 **/
    val intent: ChatIntent = chatScreenScope.get()

    /** 数据中心-对话 **/
    val chatRepo by inject<ChatRepo>()

    /** 数据中心-任务-对话 **/
    val taskRepo by inject<ChatTaskRepo>()

    /** WS负责通信 **/
    private val chatWebsocketClient by inject<ChatWebsocketClient>()

    /** 任务状态处理（接管倒计时） **/
    private val taskStateProcessRepo by inject<TaskStateProcessRepo>()


    init {
        //监听任务状态变化
        viewModelScope.launch {
            // On a task-state change, the bottom bar is updated first and then the takeover card,
            // both for the last message. The card's action comes from taskRepo.findActionByMessage
            // here, while the agent-list collector below derives it from the pushed list.
            taskRepo.messageList.taskStateList.collectWithoutReplay {
                // orEmpty gives an empty id when there is no last message.
                val lastMessageId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
                updateChatTaskCardUi(
                    lastMessageId,
                    taskRepo.findTaskState(lastMessageId).taskState
                )
                //接管卡片UI更新
                refreshTakeoverCardUi(
                    taskState = taskRepo.findTaskState(lastMessageId).taskState,
                    action = taskRepo.findActionByMessage(lastMessageId)
                )
            }
        }

        viewModelScope.launch {
            // Each tick is forwarded with the current task state. The refresh ignores ticks unless
            // the state is TakeOver and the card is already showing.
            taskStateProcessRepo.getStateFlow().collectWithoutReplay { count ->
                val lastMessageId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
                refreshTakeoverCardCountdownUi(
                    taskState = taskRepo.findTaskState(lastMessageId).taskState,
                    countdown = count.toLong()
                )
            }
        }

        viewModelScope.launch {
            taskRepo.messageList.taskAgentList.collectWithoutReplay {
                val lastMessageId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
                // The action is the first action of the first agent in the pushed entry whose
                // messageId matches the last message. If any level is missing, the action is null,
                // which hides the card.
                val taskState = taskRepo.findTaskState(lastMessageId).taskState
                //接管卡片UI更新
                refreshTakeoverCardUi(
                    taskState = taskState,
                    action = it.find { it.messageId.value == lastMessageId }
                        ?.agentList?.firstOrNull()?.actionList?.firstOrNull()
                )
            }
        }

        viewModelScope.launch {
            // Server plan pushes are checked for a TimeOut sub-task matching the card's session.
            taskRepo.messageList.taskPlanList.collectWithoutReplay {
                //服务端推的子任务列表
                handleServerCountDownOver(it)
            }
        }
    }


    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        // LaunchedEffect(Unit) starts collecting once when handleEvents enters composition and
        // cancels when it leaves.
        LaunchedEffect(Unit) {
            flow.collect {
                //子任务title 点击
                if (it is CardTakeoverEvent.ClickTakeoverCardTitle) {
                    handleClickTakeoverCardTitle()
                }
                //接管子任务卡片,跳过接管 点击
                else if (it is CardTakeoverEvent.ClickTakeoverCardSkipBtn) {
                    // last() needs a non-empty message list and throws on an empty one.
                    val lastMessage = intent.messageList.last()
                    val conversationID = lastMessage.conversationId
                    // The skip is reported with entry type Card before skipTakeoverSubTask sends
                    // it.
                    TaskTracker.reportTakeoverReminderFinish(
                        conversationID,
                        RequirementEnterType.Card,
                        TakeoverConfirmType.Skip
                    )
                    skipTakeoverSubTask()
                }
                //接管子任务卡片,去接管 点击
                else if (it is CardTakeoverEvent.ClickTakeoverCardTakeoverBtn) {
                    val lastMessage = intent.messageList.last()
                    val conversationID = lastMessage.conversationId
                    TaskTracker.reportCheckTakeoverReminder(
                        conversationID,
                        RequirementEnterType.Card
                    )
                    // Unlike the title click, the takeover button flips the workspace without
                    // checking the task state.
                    handleFlipWorkspacePage(intent.chatScreenPagerState.value)
                }
            }
        }
        return intent
    }

    /** 子任务title 点击 */
    fun handleClickTakeoverCardTitle() {
        val lastMessageId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
        // The title click only acts while the state is TakeOver or TakeOverStarting. It is
        // reported with the FloatingBar entry type rather than Card.
        val taskState = taskRepo.findTaskState(lastMessageId).taskState

        if (taskState == TaskType.TakeOver || taskState == TaskType.TakeOverStarting) {
            val lastMessage = intent.messageList.last()
            val conversationID = lastMessage.conversationId
            TaskTracker.reportCheckTakeoverReminder(
                conversationID,
                RequirementEnterType.FloatingBar
            )
            handleFlipWorkspacePage(intent.chatScreenPagerState.value)
        }
    }

    fun handleFlipWorkspacePage(pagerState: ChatScreenPageState) {
        // Flips only from the Chat page and only when not already flipped. Nothing here ever sets
        // the flag back to false.
        if (pagerState == ChatScreenPageState.Chat
            && !intent.workspaceFlipState.value
        ) {
            intent.workspaceFlipState.value = true
        }
    }

    /** 服务端推送子任务列表：当前接管中的子任务已超时（TIMEOUT）时，结束接管 */
    fun handleServerCountDownOver(taskPlanMessageList: List<TaskPlanMessage>) {
        // Despite its name, this holds the last message's messageId, which is also the key for the
        // task-state lookup.
        val lastConversationId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
        val taskState = taskRepo.findTaskState(lastConversationId).taskState
        val takeoverCardSnapshot = intent.takeoverCardState.value.snapshot

        // Picks the plan entry for the last message, then its first sub-task whose sessionId
        // equals the card snapshot's sessionId and whose planState is TimeOut.
        val subTask =
            taskPlanMessageList.firstOrNull { it.messageId.value == lastConversationId }
                ?.planList
                ?.firstOrNull {
                    (it.sessionId == takeoverCardSnapshot?.sessionId) && (it.planState.value == PlanType.TimeOut)
                }

        VLOG.log(
            TAG,
            "handleServerCountDownOver()-->taskState:$taskState, messageId:$lastConversationId, subTask:${subTask}",
            true
        )
        // Only ends an active TakeOver. A TakeOverStarting state, or a timeout for another
        // session, is left alone.
        if (taskState == TaskType.TakeOver && subTask != null) {
            taskStateProcessRepo.resetCountDown()
            taskRepo.updateTaskState(lastConversationId, TaskType.TakeOverDone)
        }
    }

    private fun hideTakeoverCardUi() {
        // Replaces the whole card state with ChatTakeOverCardUiState defaults, dropping prompt,
        // snapshot and countdown together.
        intent.takeoverCardState.value = ChatTakeOverCardUiState()
    }

    /**
     * 刷新接管卡片倒计时 UI。
     * - 仅当卡片可见、prompt 长度大于 0 且具备 snapshot（sessionId/messageId/conversationId）时更新
     * - 倒计时结束时按超时跳过处理
     * - 使用系统默认 Locale 格式化倒计时
     */
    fun refreshTakeoverCardCountdownUi(taskState: TaskType, countdown: Long) {
        // Ticks arriving in any state other than TakeOver are dropped.
        if (!taskState.equalsStatus(TaskType.TakeOver)) return

        val value = intent.takeoverCardState.value
        // The card must already have been filled by refreshTakeoverCardUi; otherwise the tick is
        // ignored.
        if (!value.visible || value.prompt.isEmpty() || value.snapshot == null) {
            return
        }

        // A count of zero or less takes the auto-skip-timeout path. It returns without writing
        // countdown text.
        if (countdown <= 0L) {
            val chatLast = intent.messageList.last()
            val conversationID = chatLast.conversationId
            TaskTracker.reportTakeoverReminderFinish(
                conversationID,
                RequirementEnterType.Default,
                TakeoverConfirmType.AutoSkipTimeout
            )
            timeOutTakeoverSubTask()
            return
        }

        // %02d pads to at least two digits: 7 becomes "07s" and 120 becomes "120s".
        intent.takeoverCardState.value = intent.takeoverCardState.value.copy(
            countdown = String.format(Locale.getDefault(), "%02ds", countdown)
        )
    }

    /**
     * 刷新接管卡片 UI 状态。
     * - 仅当 TaskType == TakeOver 且 Action 存在、类型为 TAKEOVER、Message 非空且时间范围合法时显示
     * - 建立会话快照并滚动到列表底部；否则隐藏卡片
     */
    fun refreshTakeoverCardUi(taskState: TaskType, action: ActionItem?) {
        VLOG.log(TAG, "refreshTakeoverCardUi()-->taskState:$taskState, action:$action", true)
        // All five checks must hold. For example, startTime 100 and endTime 160 can show the card,
        // while equal times hide it.
        val canShow = taskState.equalsStatus(TaskType.TakeOver)
                && action != null
                && action.action.value == ActionType.Takeover
                && action.message.value.isNotEmpty()
                && action.endTime.value > action.startTime.value

        if (canShow) {
            startCountDown(action!!.startTime.value, action.endTime.value)

            // copy keeps the existing countdown text until the next tick overwrites it.
            intent.takeoverCardState.value =
                intent.takeoverCardState.value.copy(
                    visible = true,
                    prompt = action.message.value,
                    snapshot = TakeOverSnapshot(
                        action.conversationId,
                        action.messageId.value,
                        action.sessionId.value,
                    )
                )
            // Scrolls to the last index of the message list so the card's message is in view.
            scrollTo(intent.messageList.size - 1)
        } else {
            hideTakeoverCardUi()
        }
    }

    private fun scrollTo(position: Int, offset: Int = 0, force: Boolean = false) {
        // tryEmit hands the scroll request to chatListScrollState without suspending.
        intent.chatListScrollState.tryEmit(ChatListScrollState.ScrollToPosition(position, offset, force))
    }

    /** 跳过接管 */
    fun skipTakeoverSubTask() {
        // A toast reflects the current connection state before the connection is checked and the
        // skip is sent.
        showConnectionStateToast(chatWebsocketClient.connectionState.value, false)
        chatWebsocketClient.checkConnectingState()
        // 取消接管定时器
        taskStateProcessRepo.resetCountDown()
        val lastMessage = chatRepo.lastMessage()
        val queryId = lastMessage?.queryId?.value.orEmpty()
        val messageId = lastMessage?.messageId?.value.orEmpty()
        // Ids come from the last message and are empty strings when there is none. The pickParam
        // value is the only difference in what the timeout path sends.
        chatWebsocketClient.sendTaskMessage(
            msgId = messageId,
            queryId = queryId,
            pickParam = "skip_sub_task",
        )
        // The message is marked TakeOverDone locally right after sending, without waiting for a
        // server reply.
        taskRepo.updateTaskState(messageId, TaskType.TakeOverDone)
    }

    @Deprecated("不使用taskState 来驱动 ")
    private fun startCountDown(startTimeSeconds: Long, endTimeSeconds: Long) {
    }

    /** 用户接管任务超时 */
    private fun timeOutTakeoverSubTask() {
        // 取消接管定时器
        taskStateProcessRepo.resetCountDown()
        // Reached only from a countdown tick at or below zero. Unlike the skip, the countdown is
        // reset before the toast and connection check.
        showConnectionStateToast(chatWebsocketClient.connectionState.value, false)
        chatWebsocketClient.checkConnectingState()
        val lastMessage = chatRepo.lastMessage()
        val queryId = lastMessage?.queryId?.value.orEmpty()
        val messageId = lastMessage?.messageId?.value.orEmpty()
        chatWebsocketClient.sendTaskMessage(
            msgId = messageId,
            queryId = queryId,
            pickParam = "timeout_sub_task",
        )
        // Same local completion as the skip path, so both end in TakeOverDone.
        taskRepo.updateTaskState(messageId, TaskType.TakeOverDone)
    }

    /**
     * 更新底部状态栏的卡片文案
     */
    fun updateChatTaskCardUi(messageId: String, taskState: TaskType) {
        // Three states map to three title resources: TakeOver and TakeOverStarting use warning
        // colours, and TakeOverDone uses success colours. Any other state leaves the bar
        // unchanged.
        val taskCardViewState = intent.bottomBarTaskCardViewState.value
        val recommendTaskBar = intent.recommendTaskViewState.value.show
        if (taskState == TaskType.TakeOver) {
            // The bar is visible only while the recommend-task bar is hidden. taskPlan is null
            // when no plan message exists for the id.
            intent.bottomBarTaskCardViewState.value =
                taskCardViewState.copy(
                    visible = !recommendTaskBar,
                    snapshot = Snapshot.Vm(1),
                    titleResId = R.string.chat_no_page_1_chat_page_tack_over_card_tip_3_1_title,
                    titleColor = TitleColor.ColorB5,
                    pointColor = PointColor.Warning,
                    desc = Desc.Null,
                    taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane()
                )
        } else if (taskState == TaskType.TakeOverStarting) {
            intent.bottomBarTaskCardViewState.value =
                taskCardViewState.copy(
                    visible = !recommendTaskBar,
                    snapshot = Snapshot.Vm(1),
                    titleResId = R.string.chat_no_page_1_chat_page_tack_over_card_tip_3_1_title_3,
                    titleColor = TitleColor.ColorB5,
                    pointColor = PointColor.Warning,
                    desc = Desc.Null,
                    taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane()
                )
        } else if (taskState == TaskType.TakeOverDone) {
            intent.bottomBarTaskCardViewState.value =
                taskCardViewState.copy(
                    visible = !recommendTaskBar,
                    snapshot = Snapshot.Vm(1),
                    titleResId = R.string.chat_no_page_1_chat_page_tack_over_card_tip_3_1_title_5,
                    titleColor = TitleColor.ColorNormal,
                    pointColor = PointColor.Success,
                    desc = Desc.Null,
                    taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane()
                )
        }
    }
}
