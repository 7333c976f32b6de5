/*
 * Drives the chat screen's interaction card, the bottom-bar task card and each assistant message's
 * list of already-interacted cards, writing all of this UI state into the shared ChatIntent. The
 * init block fills the interacted lists once, then collects four repository flows: messages, task
 * agents, task states and the countdown. Each collector looks up the newest chat message and
 * redraws the cards from that message's task state and latest action. UI events reach
 * handleEvents, which either opens the clarify screen or sends the chosen interaction over the
 * websocket and moves the task state from Interact to InteractDone.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope

import com.obvivan.agent.R
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatInteractedCardUiState
import com.obvivan.agent.compose.chat2.ui.uistate.Desc
import com.obvivan.agent.compose.chat2.ui.uistate.InteractSnapshot
import com.obvivan.agent.compose.chat2.ui.uistate.PointColor
import com.obvivan.agent.compose.chat2.ui.uistate.Snapshot
import com.obvivan.agent.compose.chat2.ui.uistate.TitleColor
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.ext.toClarifyItemUiStates
import com.obvivan.agent.compose.chattask.ext.toClarifySendBeans
import com.obvivan.agent.compose.chattask.ext.toTaskClarifyMessage
import com.obvivan.agent.compose.chattask.ext.toTaskPlane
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
 * The view model is generic over ChatIntent, and handleEvents returns the same intent instance
 * that every refresh method writes into.
 */
class CardInteractViewModel : BaseViewModel<ChatIntent>(){

    /**
     * The chat screen's DI scope is read once at construction, so the intent below is resolved
     * from that scope rather than from the global injector used for the repositories.
     */
    private val chatScreenScope = ChatScreenDiManager.getScope()
    /**
     * Every UI state this class changes lives on this object: interactCardState,
     * bottomBarTaskCardViewState, recommendTaskViewState and messageList.
     */
    val intent = chatScreenScope.get<ChatIntent>()

    private val chatClarifyRepo: ChatClarifyRepo by inject()
    private val chatRepo: ChatRepo by inject()
    private val taskRepo: ChatTaskRepo by inject()
    private val taskStateProcessRepo: TaskStateProcessRepo by inject()

    private val globalNavAction: GlobalNavController by inject()

    private val chatWebsocketClient by inject<ChatWebsocketClient>()

    /**
     * The first update runs synchronously, so the interacted lists are built from current data
     * before any collector has emitted.
     */
    init {
        //更新已交互消息列表
        updateInteractedMessages()

        //监听消息列表
        viewModelScope.launch {
            // Any change to the chat message list rebuilds the interacted-card lists of all
            // assistant messages from scratch.
            chatRepo.messages.messageList.collectWithoutReplay {
                updateInteractedMessages()
            }
        }

        //监听澄清以及交互消息列表
        viewModelScope.launch {
            // Only the newest message counts. With no messages the id is empty, no agent list
            // matches, the action is null and the interaction card is hidden.
            taskRepo.messageList.taskAgentList.collectWithoutReplay {agentList->
                val latestMessageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val latestTaskState = taskRepo.findTaskState(latestMessageId).taskState

                val messageAgentListBean = agentList.firstOrNull { it.messageId.value == latestMessageId }
                // The action used is the last action of the last agent for that message, whatever
                // its type; refreshInteractCardUi then checks the state, not the action type.
                val lastActionBean = messageAgentListBean?.agentList?.lastOrNull()?.actionList?.lastOrNull()
                refreshInteractCardUi(latestTaskState,lastActionBean)
            }
        }

        //监听任务状态列表
        viewModelScope.launch {
            // A task-state change updates three things in order: the bottom task card, the
            // interaction card and the interacted list. All three use the same newest message id.
            taskRepo.messageList.taskStateList.collectWithoutReplay{
                val latestMessageId = chatRepo.lastMessage()?.messageId?.value ?: ""
                val latestTaskState = taskRepo.findTaskState(latestMessageId).taskState

                updateChatTaskCardUi(latestMessageId, latestTaskState)
                refreshInteractCardUi(latestTaskState, taskRepo.findActionByMessage(latestMessageId))
                refreshChatInteractedCardUi(latestTaskState, taskRepo.findActionByMessage(latestMessageId))
            }
        }

        //监听倒计时
        viewModelScope.launch {
            // Each countdown emission is converted to Int; when it reaches zero or below, the
            // refresh method may execute the card automatically.
            taskStateProcessRepo.getStateFlow().collectWithoutReplay {
                refreshChatInteractCardCountdownUi(it.toInt())
            }
        }
    }
    /**
     * LaunchedEffect keyed on Unit starts collecting once when this enters composition, keeps
     * running across recompositions and is cancelled when it leaves.
     */
    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        LaunchedEffect(key1 = Unit) {
            flow.collect { event ->
                when (event) {
                    is CardInteractEvent.ClickInteractCardExecBtn -> {
                        // The confirm-finish event is reported before the send, so it is recorded
                        // even if the send is later skipped because no data is found.
                        TaskTracker.reportRequirementConfirmFinish(
                            requirementType = RequirementType.Interact,
                            confirmType = RequirementConfirmType.ExecuteDirectly
                        )
                        handleClickInteractCardExecBtn(event.snapshot)
                    }
                    is CardInteractEvent.ClickInteractCardTitle -> {
                        handleClickInteractCardTitle()
                    }
                    is CardInteractEvent.ClickInteractCardSupplementBtn -> {
                        // The countdown is reset before the action lookup, so it is reset even
                        // when no matching action exists and the screen does not open.
                        taskStateProcessRepo.resetCountDown()
                        // The action is found by all four ids from the card snapshot; a null
                        // result means nothing is reported and nothing opens.
                        taskRepo.findInteractAction(
                            event.snapshot.conversationId,
                            event.snapshot.messageId,
                            event.snapshot.sessionId,
                            event.snapshot.interactId
                        )?.let {
                            TaskTracker.reportRequirementConfirm(requirementType = RequirementType.Interact, enterType = RequirementEnterType.Card)
                            startInteractScreen(it)
                        }
                    }
                    is CardInteractEvent.ClickCheckInteractDetail -> {
                        // Opening details from a history card neither resets the countdown nor
                        // reports a tracker event, unlike the supplement button.
                        taskRepo.findInteractAction(event.conversationId, event.messageId, event.sessionId, event.interactId)?.let {
                            startInteractScreen(it)
                        }
                    }
                }
            }
        }
        return intent
    }
    /**
     * 编辑框点击事件
     */
    private fun handleClickInteractCardTitle() {
        //找到最后一条消息
        val latestMessageId = chatRepo.lastMessage()?.messageId?.value ?: ""
        // Title clicks count only while the newest message's task is in the Interact state; in any
        // other state the click does nothing.
        val messageTaskList = taskRepo.findTaskState(latestMessageId)

        //确保在澄清态
        if (messageTaskList.taskState == TaskType.Interact) {
            TaskTracker.reportRequirementConfirm(requirementType = RequirementType.Clarify, enterType = RequirementEnterType.FloatingBar)
            // The tracker logs this as a Clarify requirement entered from the floating bar,
            // although the gate above checks for Interact.
            startClarifyDetailScreen()
        }
    }
    /**
     * 点击执行按钮
     */
    private fun handleClickInteractCardExecBtn(snapshot: InteractSnapshot) {
        // The id is captured now, at click or timeout time, so the state change targets the
        // message that was newest then, not necessarily snapshot.messageId.
        taskStateProcessRepo.resetCountDown()
        //找到最后一条消息
        val latestMessageId = chatRepo.lastMessage()?.messageId?.value ?: ""

        // The callback runs only when send data exists. It switches the state only from Interact,
        // so a repeated execute does not set InteractDone again.
        sendInteractMessageToServer(snapshot) {

            // 切换 状态
            taskRepo.findTaskState(latestMessageId).taskState
                .takeIf { it == TaskType.Interact }
                ?.let {
                    VLOG.i(TAG, "handleClickInteractCardExecBtn()-->update task state:${TaskType.InteractDone}", true)
                    taskRepo.updateTaskState(latestMessageId, TaskType.InteractDone)
                }
        }
    }

    /**
     * 根据snapshot 找到对应消息 并发送
     */
    private fun sendInteractMessageToServer(snapshot: InteractSnapshot, sendBeforeCallback: () -> Unit) {
        // The lookup chain matches the message and conversation, then the agent with the
        // snapshot's session, then the last Interact action in that agent.
        viewModelScope.launch(Dispatchers.Main) {
            val clarifyDataList =  taskRepo.messageList.taskAgentList.value
                .firstOrNull {
                    it.messageId.value == snapshot.messageId && it.conversationId == snapshot.conversationId
                }
                ?.agentList?.firstOrNull {
                    it.sessionId == snapshot.sessionId
                }?.actionList?.lastOrNull {
                    it.action.value == ActionType.Interact
                }?.interact?.value

            // If any step of the chain finds nothing, the send is dropped after a log line and the
            // state-switch callback never runs.
            if (clarifyDataList == null) {
                VLOG.d(TAG, "sendInteractMessageToServer()-->${snapshot}, clarifyDataList is null!", true)
                return@launch
            }
            val sendData = clarifyDataList.toClarifySendBeans()
            VLOG.d(TAG, "sendInteractMessageToServer()-->${snapshot}, sendData:${sendData}", true)
            // An empty send list also skips the toast, the callback and the send, without any log
            // beyond the one above.
            sendData.takeIf { it.isNotEmpty() }?.let {

                // 连接状态弹toast
                showConnectionStateToast(chatWebsocketClient.connectionState.value,false)
                chatWebsocketClient.checkConnectingState()

                // 准备发送
                sendBeforeCallback()
                chatWebsocketClient.sendInteractMessage(snapshot.messageId,it)
            }
        }
    }
    /***
     * 进入任务详情页面
     */
    private fun startClarifyDetailScreen() {
        taskStateProcessRepo.resetCountDown()

        // Only the first entry of taskClarifyList is opened; if that list is empty, nothing
        // happens after the countdown reset.
        taskRepo.messageList.taskClarifyList.value.firstOrNull()?.let { taskClarifyData ->
            startInteractScreen(taskClarifyData)
        }
    }

    /**
     * Both overloads open the same destination and differ only in scene: Clarify passes the stored
     * clarify message, Interact converts the action with toTaskClarifyMessage. The repo is updated
     * before navigation in both.
     */
    private fun startInteractScreen(clarifyData: TaskClarifyMessage) {
        //更新场景&数据
        chatClarifyRepo.updateScene(ChatClarifyRepo.Companion.Scene.Clarify, clarifyData)
        //跳转至 澄清页
        globalNavAction.navigate(ChatClarifyDestination.ClarifyScreen)
    }
    private fun startInteractScreen(actionItem: ActionItem) {
        //更新场景&数据
        chatClarifyRepo.updateScene(ChatClarifyRepo.Companion.Scene.Interact, actionItem.toTaskClarifyMessage())
        //跳转至 澄清页
        globalNavAction.navigate(ChatClarifyDestination.ClarifyScreen)
    }

    /***
     * 更新任务卡片
     */
    private fun updateChatTaskCardUi(messageId: String, taskState: TaskType) {
        // Each branch copies the current state and changes only the listed fields, so fields not
        // listed keep their values.
        val originInteractCardBarState = intent.bottomBarTaskCardViewState.value
        // While the keyword recommendation shows, the task card is kept hidden.
        val isEditMode = intent.recommendTaskViewState.value.show

        // Interact shows the to-confirm title with a warning dot. InteractDone shows the done
        // title with a success dot. Any other state leaves the card unchanged. taskPlan becomes
        // null when the message has no plan.
        if (taskState == TaskType.Interact) {

            intent.bottomBarTaskCardViewState.value = originInteractCardBarState.copy(
                visible = !isEditMode,
                snapshot = Snapshot.Vm(1),
                titleResId = R.string.clarify_to_confirm,
                titleColor = TitleColor.ColorB5,
                pointColor = PointColor.Warning,
                desc = Desc.Null,
                taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane()
            )
            return
        }
        if (taskState == TaskType.InteractDone) {

            intent.bottomBarTaskCardViewState.value = originInteractCardBarState.copy(
                visible = !isEditMode,
                snapshot = Snapshot.Vm(1),
                titleResId = R.string.clarify_to_confirm_done,
                titleColor = TitleColor.ColorNormal,
                pointColor = PointColor.Success,
                desc = Desc.Null,
                taskPlan = taskRepo.getPlanMessage(messageId)?.toTaskPlane()
            )
            return
        }
    }
    /***
     * 更新已交互消息列表
     */
    private fun updateInteractedMessages() {
        // Only assistant messages can hold interacted cards; other message types in the list are
        // skipped.
        val messages = intent.messageList.filterIsInstance<AssistantChatMessage>()

        for (message in messages) {

            VLOG.d(TAG, "updateInteractedMessages()-->conversationId:${message.conversationId}, messageId:${message.messageId.value}", isSend = false)

            val conversationId = message.conversationId
            val messageId = message.messageId.value

            // A message without a plan keeps its existing list untouched, because the clear only
            // runs inside this let.
            taskRepo.findPlanMessage(messageId)?.planList?.let { planList ->
                // 这里有可能数据更新 需要clear一下
                // The list is cleared once per plan list, so repeated calls rebuild it instead of
                // duplicating entries, and every session's cards are kept.
                message.interactedCardListState.clear()

                // Cards are collected per plan session. For example, if session A has three
                // actions and two of them are Interact, marked interacted and have non-empty
                // interact data, A adds two cards.
                for (plan in planList) {
                    val sessionId = plan.sessionId
                    //需要同一个conversationId&messageId
                    taskRepo.messageList.taskAgentList.value.firstOrNull {
                        it.messageId.value == messageId && it.conversationId == conversationId
                    }?.agentList?.firstOrNull {
                        it.sessionId == sessionId
                    }?.actionList?.filter {
                        // localInteracted is set in refreshChatInteractedCardUi once an
                        // interaction is done, which is what lets an action pass this filter on
                        // later rebuilds.
                        it.action.value == ActionType.Interact
                                && it.localInteracted.value
                                && it.interact.value.isNotEmpty()
                    }?.takeIf { it.isNotEmpty() }?.let { actionItemList->

                        actionItemList.forEach { actionItem->
                            message.interactedCardListState.add(
                                ChatInteractedCardUiState(
                                    conversationId = actionItem.conversationId,
                                    messageId = actionItem.messageId.value,
                                    sessionId = plan.sessionId,
                                    interactId = actionItem.localInteractId
                                )
                            )
                        }
                    }
                }
            }
        }
    }
    /***
     * 刷新交互卡片倒计时 倒计时结束时自动执行
     */
    private fun refreshChatInteractCardCountdownUi(seconds: Int) {
        // At zero or below with a ready card, the card executes itself with its snapshot and the
        // method returns. A null snapshot ends the method with no action.
        if (seconds <= 0 && intent.interactCardState.value.isReady()) {
            // 倒计时结束 自动提交
            intent.interactCardState.value.snapshot?.let { snapshot ->
                TaskTracker.reportRequirementConfirmFinish(
                    requirementType = RequirementType.Interact,
                    confirmType = RequirementConfirmType.AutoExecuteTimeout
                )
                handleClickInteractCardExecBtn(snapshot)
            }
            return
        }
        //交互卡片共享倒计时
        if (intent.interactCardState.value.isReady()) {
            // The text is zero-padded to two digits with an s suffix: 7 gives 07s and 125 gives
            // 125s. Only the countdown field changes.
            intent.interactCardState.value = intent.interactCardState.value.copy(
                countdownTimeSeconds = String.format(Locale.getDefault(), "%02ds", seconds)
            )
        }
    }

    // 参照切换进入交互态的消息卡片&交互编辑卡片通用逻辑
    private fun refreshInteractCardUi(taskState: TaskType, actionItem: ActionItem?) {
        VLOG.i(TAG, "refreshInteractCardUi()-->$taskState:${taskState}, action:$actionItem", true)

        // The card shows only when the state is Interact and there is an action; in every other
        // case it is reset to hidden.
        if (taskState.equalsStatus(TaskType.Interact) && actionItem != null) {
            viewModelScope.launch {
                // The items come from firstTwo() on the action's interact list, converted to
                // clarify item UI states, inside a coroutine on viewModelScope.
                val clarifyItemUiStateList = async {
                    actionItem.interact.value.firstTwo().toClarifyItemUiStates()
                }.await()

                // An empty item list returns without hiding, so any card already on screen keeps
                // its earlier content.
                if (clarifyItemUiStateList.isEmpty()) {
                    return@launch
                }
                // copy keeps the current countdownTimeSeconds, and the snapshot built here is what
                // the execute button and the timeout send later.
                intent.interactCardState.value = intent.interactCardState.value.copy(
                    visible = true,
                    clarifyList = clarifyItemUiStateList,
                    snapshot = InteractSnapshot(
                        conversationId = actionItem.conversationId,
                        messageId = actionItem.messageId.value,
                        sessionId = actionItem.sessionId.value,
                        interactId = actionItem.localInteractId
                    )
                )
            }
            return
        }
        hideInteractCard()
    }

    private fun refreshChatInteractedCardUi(latestTaskState: TaskType, actionItem: ActionItem?) {
        VLOG.d(TAG, "refreshChatInteractedCardUi()-->taskState:$latestTaskState, action:$actionItem", true)
        //交互完成 扭转历史消息中的 已交互消息列表
        if (latestTaskState.equalsStatus(TaskType.InteractDone) && actionItem != null && actionItem.action.value == ActionType.Interact) {
            val conversationId = actionItem.conversationId
            val messageId = actionItem.messageId.value
            val sessionId = actionItem.sessionId.value

            viewModelScope.launch {
                val targetMessage = async {
                    intent.messageList.filterIsInstance<AssistantChatMessage>()
                        .firstOrNull {
                            it.conversationId == conversationId && it.messageId.value == messageId
                        }
                }.await()
                targetMessage?.let { detectedMessage ->
                    actionItem.localInteracted.value = true
                    val interactedCardUiState = ChatInteractedCardUiState(conversationId, messageId, sessionId, actionItem.localInteractId)
                    // The contains check stops a repeated InteractDone emission from adding the
                    // same card twice, judged by the state type's equality.
                    if (!detectedMessage.interactedCardListState.contains(interactedCardUiState)) {
                        detectedMessage.interactedCardListState.add(interactedCardUiState)
                    }
                }
            }
        }
    }

    private fun hideInteractCard() {
        // The reset state is hidden with empty text, no items and a null snapshot. With no
        // snapshot, a later timeout cannot execute anything.
        intent.interactCardState.value = ChatInteractCardUiState(false, "", emptyList(), null)
    }
}
