/*
 * Tracks per-message task state for chat tasks and keeps the related plan, clarify, polish and
 * web-search message lists in step with it. Incoming chat messages reach dispatchChatMessage,
 * which maps them to a TaskType. Query-done notifications reach onQueryNotify, and user cancels
 * reach cancelTask; both settle plans through updatePlanState. All three paths end in
 * updateTaskType. That method records the state in taskStateList and, on terminal states, closes
 * streaming messages in this repo and in ChatWebSearchRepo, then restarts the processing job held
 * in taskStateProcessRepo. Every list change goes through MutableStateFlow.update and swaps in a
 * new list or message instance instead of editing the old list.
 */
package com.obvivan.agent.compose.chattask.repo

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import com.obvivan.agent.compose.chat2.manager.ChatTaskExecTimeManager
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.NotifyType
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.chattask.data.PolishType
import com.obvivan.agent.compose.chattask.data.ReasonType
import com.obvivan.agent.compose.chattask.data.TaskAgentMessage
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskMessageList
import com.obvivan.agent.compose.chattask.data.TaskPlanItem
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage
import com.obvivan.agent.compose.chattask.data.TaskStateData
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.tracker.QueryType
import com.obvivan.agent.compose.chattask.tracker.TaskTracker
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.websearch.data.MarkdownType
import com.obvivan.agent.compose.websearch.data.WebSearchItemType
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage
import com.obvivan.agent.compose.websearch.data.WebSearchTaskMessage
import com.obvivan.agent.compose.websearch.data.WebSearchType
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// 统筹 WebSearch、Clarify 等任务的消息流转与状态更新
class ChatTaskRepo (val taskStateProcessRepo: TaskStateProcessRepo,
                    val execTimeManager: ChatTaskExecTimeManager,
): KoinComponent {
    /**
     * Resolved lazily through Koin on first access; updateTaskType writes into its taskMessageList
     * when a task ends, is canceled or fails.
     */
    private val webSearchRepo: ChatWebSearchRepo by inject()

    /**
     * Holds the StateFlow-backed lists and finishMessageMap that every method here reads or
     * replaces.
     */
    val messageList: TaskMessageList = TaskMessageList()

    /**
     * 在列表中按 key 查找元素：找到时以 onFound 的结果替换列表（返回 null 则保持不变），找不到时使用 onMissing 的结果
     */
    fun <T> MutableStateFlow<List<T>>.updateListByKey(
        key: String,
        keyOf: (T) -> String,
        onFound: (T, Int) -> List<T>?,
        onMissing: () -> List<T>
    ) {
        // MutableStateFlow.update reruns this lambda if another writer changed the value first, so
        // onFound and onMissing may be called more than once per call.
        update { list ->
            val index = list.indexOfFirst { keyOf(it) == key }
            // Example: key "m2" over [m1, m2] gives index 1, and onFound(m2, 1) supplies the new
            // list. If onFound returns null, the list stays as it is. When no key matches,
            // onMissing's result replaces the whole list, so it must include the old elements if
            // they are to be kept.
            if (index != -1) {
                onFound(list[index], index) ?: list
            } else {
                onMissing()
            }
        }
    }

    /**
     * 根据 messageId 更新任务状态
     */
    fun updateTaskType(messageId: String, taskState: TaskType, requestId: String) {

        // Idle is what dispatchChatMessage yields for unmapped messages; returning here means such
        // messages touch no list, device state or job.
        val state = taskState.takeIf { it != TaskType.Idle } ?: return

        // 任务结束 / 取消 / 失败：关闭该 messageId 下仍在流式输出的 WebSearch 和 Polish 消息
        if (state == TaskType.Finish || state == TaskType.Canceled || state == TaskType.Failed) {
            webSearchRepo.messageList.taskMessageList.update { list ->
                val indices = list.withIndex().filter { it.value.messageId.value == messageId }.map { it.index }
                list.mapIndexed { index, old ->
                    if (index in indices) {
                        when (old) {
                            is WebSearchTaskMessage -> {
                                // 新建 Complete/Canceled 状态 + 所有子 item 置 ItemSearchComplete
                                val newState = if (old.webSearchState.value == WebSearchType.Complete) WebSearchType.Complete
                                else WebSearchType.Canceled
                                // Sets each item's state in place and reuses the same item objects
                                // in the rebuilt message, so the item instances are shared between
                                // the old and new message.
                                val messageItemList = old.messageItemList.value.map {
                                    it.webSearchItemState.value = WebSearchItemType.ItemSearchComplete
                                    it
                                }
                                // Keeps timestamp and ids but wraps them in fresh state holders;
                                // the new instance makes the list change visible to collectors.
                                WebSearchTaskMessage(
                                    timestamp = old.timestamp,
                                    conversationId = old.conversationId,
                                    messageId = mutableStateOf(old.messageId.value),
                                    requestId = mutableStateOf(old.requestId.value),
                                    webSearchState = mutableStateOf(newState),
                                    messageItemList = mutableStateOf(messageItemList)
                                )
                            }
                            // 新建 MarkdownFinish 状态
                            is WebSearchResultMessage -> {
                                // Results already in MarkdownFinish are left untouched; any other
                                // markdown state is rebuilt as finished with the same text,
                                // highlight, property and keyword map.
                                if (old.markdownState.value != MarkdownType.MarkdownFinish) {
                                    WebSearchResultMessage(
                                        timestamp = 0,
                                        conversationId = old.conversationId,
                                        messageId = mutableStateOf(old.messageId.value),
                                        requestId = mutableStateOf(old.requestId.value),
                                        markdownState = mutableStateOf(MarkdownType.MarkdownFinish),
                                        text = mutableStateOf(old.text.value),
                                        isHighlight = mutableStateOf(old.isHighlight.value),
                                        property = mutableStateOf(old.property.value),
                                        keywordMap = mutableStateOf(old.keywordMap.value)
                                    )
                                } else old
                            }
                            else -> old
                        }
                    } else old
                }
            }

            // 在 taskPolishList 中找对应 Polish 消息，替换为 MarkdownFinish 状态的新消息
            messageList.taskPolishList.update { list ->
                val index = list.indexOfFirst { it.messageId.value == messageId }
                // Only the first polish message with this messageId is replaced, and it is set to
                // MarkdownFinish whatever its current state.
                if (index != -1) {
                    val old = list[index]
                    val newMessage = TaskPolishMessage(
                        conversationId = old.conversationId,
                        messageId = mutableStateOf(old.messageId.value),
                        requestId = mutableStateOf(old.requestId.value),
                        polishState = mutableStateOf(PolishType.MarkdownFinish),
                        text = mutableStateOf(old.text.value),
                        isHighlight = mutableStateOf(old.isHighlight.value),
                        property = mutableStateOf(old.property.value),
                        keywordMap = mutableStateOf(old.keywordMap.value),
                        cardLinks = old.cardLinks,
                        refLinks = old.refLinks
                    )
                    // Copies the list before replacing the entry, so the flow receives a new list
                    // instance rather than a mutated one.
                    val newList = list.toMutableList()
                    newList[index] = newMessage
                    newList
                } else list
            }
        }

        // 更新 taskStateList：已有则更新状态，没有则插入到列表头部
        messageList.taskStateList.update { list ->
            val index = list.indexOfFirst { it.messageId == messageId }
            // An existing entry moves to the new state through updateState, then takes requestId
            // as its reason. onQueryNotify passes its reason text here, while dispatchChatMessage
            // and updateTaskState pass "", which clears the stored reason.
            if (index != -1) {
                val newData = list[index].updateState(state)
                val newList = list.toMutableList()
                newList[index] = newData.copy(messageId = messageId, reason = requestId)
                newList
            } else {
                // New entries go to the head of the list, so the newest entry for a messageId is
                // the one findTaskState returns first.
                listOf(TaskStateData(messageId = messageId, reason = requestId, taskType = state)) + list
            }
        }

        // 状态驱动流程选择
        when (state) {
            // Only this state changes the device state here; other states leave deviceRepo alone.
            TaskType.VmExecuting -> {
                // 开始执行，设置设备状态为 Running
                taskStateProcessRepo.deviceRepo.updateState(VmDeviceState.Running)
            }

            // The running job is cancelled before the new one is stored, so taskStateProcessRepo.processJob
            // holds at most one runSetTaskType job from this path.
            TaskType.Finish, TaskType.Failed, TaskType.Canceled -> {
                // 中断当前 job，启动 runSetTaskType
                taskStateProcessRepo.processJob?.cancel()
                // The job runs in the scope from initLazy.value and is kept in processJob, so a
                // later Detect, VmFatal, VmTimeout or terminal state can cancel it.
                taskStateProcessRepo.processJob = taskStateProcessRepo.initLazy.value.launch {
                    taskStateProcessRepo.runSetTaskType()
                }
            }

            // These states only cancel the running job. Unlike Finish, Failed and Canceled, they
            // leave streaming web-search and polish messages open and start no new job.
            TaskType.Detect, TaskType.VmFatal, TaskType.VmTimeout -> {
                // 非终态，取消当前 job 即可
                taskStateProcessRepo.processJob?.cancel()
            }

            // 其他所有状态（WebSearching, AgentMarkdown, Interact, Plan, Clarify 等）：
            // 只更新前面的 taskStateList
            else -> {}
        }
    }


    /**
     * Both conversationId and messageId must match; the first match in list order wins.
     */
    fun findAgentMessage(conversationId:String, messageId: String): TaskAgentMessage? {
        return messageList.taskAgentList.value.firstOrNull {
            it.messageId.value == messageId && it.conversationId == conversationId
        }
    }

    fun findPolishMessage(conversationId: String, messageId: String): TaskPolishMessage? {
        return messageList.taskPolishList.value.firstOrNull {
            it.messageId.value == messageId && it.conversationId == conversationId
        }
    }

    /**
     * 根据 messageId 查找 TaskState
     */
    fun findTaskState(messageId: String): TaskStateData {
        // Never returns null. A messageId with no entry yields a default TaskStateData(), so
        // callers cannot tell "absent" from "default".
        return messageList.taskStateList.value.firstOrNull {
            it.messageId == messageId
        } ?: TaskStateData()
    }

    fun findClarifyMessage(conversationId:String, messageId: String): TaskClarifyMessage? {
        return messageList.taskClarifyList.value.firstOrNull {
            it.messageId.value == messageId && it.conversationId == conversationId
        }
    }

    /**
     * Looks in the first agent with the given sessionId and returns the last Interact action with
     * a matching localInteractId, so the most recent one wins if several match.
     */
    fun findInteractAction(conversationId: String, messageId: String, sessionId: String, interactId: String): ActionItem? {
        val message = findAgentMessage(conversationId, messageId) ?: return null
        return message.agentList?.firstOrNull {
            it.sessionId == sessionId
        }?.actionList?.lastOrNull { it.action.value == ActionType.Interact && interactId ==  it.localInteractId}
    }

    /**
     * Ignores conversationId and returns the first action of the first agent of the first matching
     * message, or null if any step is missing.
     */
    fun findActionByMessage(messageId: String): ActionItem? {
        return messageList.taskAgentList.value.firstOrNull {
            it.messageId.value == messageId
        }?.agentList?.firstOrNull()?.actionList?.firstOrNull()
    }

    /**
     * Passes "" as requestId, so an existing state entry also gets an empty reason.
     */
    fun updateTaskState(messageId: String, taskState: TaskType) {
        updateTaskType(messageId, taskState, "")
    }

    /**
     * 将指定 session 下未完成的 planState 更新为 planType
     */
    fun updatePlanState(messageId: String, sessionId: String, planType: PlanType, planFinishMessage: String) {
        // Only the first plan message with this messageId is changed. Example: items [A(s1, not
        // complete), B(s1, complete), C(s2, not complete)] with sessionId s1 and Skip turn only A
        // into Skip.
        messageList.taskPlanList.update { list ->
            val index = list.indexOfFirst { it.messageId.value == messageId }
            if (index != -1) {
                val oldPlan = list[index]
                val newList = oldPlan.planList.map {
                    // Matching items are rebuilt rather than edited; an empty planFinishMessage
                    // keeps the item's previous finish message.
                    if (it.sessionId == sessionId && !it.planState.value.complete()) {
                        TaskPlanItem(
                            planState = mutableStateOf(planType),
                            planFinishMessage = mutableStateOf(planFinishMessage.ifEmpty { it.planFinishMessage.value }),
                            sessionId = it.sessionId,
                            instruction = mutableStateOf(it.instruction.value),
                            type = it.type
                        )
                    } else it
                }.toMutableStateList()
                // A new TaskPlanMessage instance is needed for the flow to emit, because the list
                // position is reused.
                val newMessage = TaskPlanMessage(
                    conversationId = oldPlan.conversationId,
                    messageId = mutableStateOf(oldPlan.messageId.value),
                    requestId = mutableStateOf(oldPlan.requestId.value),
                    planList = newList
                )
                val n = list.toMutableList()
                n[index] = newMessage
                n
            } else list
        }
    }

    /**
     * Only QueryDone is handled; other notify types are ignored. Each branch reports to
     * TaskTracker, settles the session's plan items, then updates the task state. updateTaskType
     * runs last, so its job restart sees the plan already settled.
     */
    fun onQueryNotify(conversationId: String, messageId: String, sessionId: String, notifyType: NotifyType, reasonType: ReasonType, reason: String) {

        if (notifyType == NotifyType.QueryDone) {
            // 标记该 message 所有流式回调停止刷 UI
            if (messageId.isNotEmpty()) messageList.finishMessageMap[messageId] = true

            when (reasonType) {
                ReasonType.Canceled -> {
                    TaskTracker.reportQueryFinish(conversationId, QueryType.Terminate)
                    // reason doubles as the plan finish message and as the reason stored in
                    // taskStateList.
                    updatePlanState(messageId, sessionId, PlanType.Skip, reason)
                    updateTaskType(messageId, TaskType.Canceled, reason)
                }
                ReasonType.Finished -> {
                    TaskTracker.reportQueryFinish(conversationId, QueryType.Success)
                    updatePlanState(messageId, sessionId, PlanType.Done, reason)
                    updateTaskType(messageId, TaskType.Finish, reason)
                }
                ReasonType.Error -> {
                    TaskTracker.reportQueryFinish(conversationId, QueryType.Fail)
                    updatePlanState(messageId, sessionId, PlanType.Skip, reason)
                    updateTaskType(messageId, TaskType.Failed, reason)
                }
                // VmTimeout maps to a non-terminal TaskType, so updateTaskType only cancels the
                // job and leaves streaming messages open.
                ReasonType.VmTimeout -> {
                    TaskTracker.reportQueryFinish(conversationId, QueryType.VmTimeout)
                    updatePlanState(messageId, sessionId, PlanType.Skip, reason)
                    updateTaskType(messageId, TaskType.VmTimeout, reason)
                }
                // Same as VmTimeout: the plan is skipped and the job canceled, but no closing of
                // web-search or polish messages happens.
                ReasonType.VmFatal -> {
                    TaskTracker.reportQueryFinish(conversationId, QueryType.VmFatal)
                    updatePlanState(messageId, sessionId, PlanType.Skip, reason)
                    updateTaskType(messageId, TaskType.VmFatal, reason)
                }
                else -> {}
            }

        }

    }

    /**
     * Same lookup as findPlanMessage: first plan message with this messageId, or null.
     */
    fun getPlanMessage(messageId: String): TaskPlanMessage? {
        return messageList.taskPlanList.value.firstOrNull {
            it.messageId.value == messageId
        }
    }

    fun findPlanMessage(messageId: String): TaskPlanMessage? {
        return messageList.taskPlanList.value.firstOrNull {
            it.messageId.value == messageId
        }
    }

    /**
     * 添加任务规划：同一 messageId 的规划被新规划替换，否则插入到列表头部
     */
    fun addTaskPlanMessage(message: TaskPlanMessage) {
        // A replaced plan keeps its list position; a new messageId goes to the head, newest first.
        messageList.taskPlanList.update { list ->
            val index = list.indexOfFirst { it.messageId.value == message.messageId.value }
            if (index != -1) {
                list.toMutableList().also { it[index] = message }
            } else {
                listOf(message) + list
            }
        }
    }

    /**
     * 添加澄清消息：同一 messageId 的澄清被新消息替换，否则插入到列表头部
     */
    fun addTaskClarifyMessage(message: TaskClarifyMessage) {
        // Same replace-or-prepend rule as addTaskPlanMessage, applied to the clarify list.
        messageList.taskClarifyList.update { list ->
            val index = list.indexOfFirst { it.messageId.value == message.messageId.value }
            if (index != -1) {
                list.toMutableList().also { it[index] = message }
            } else {
                listOf(message) + list
            }
        }
    }

    /**
     * 主动停止查询：标记消息完成 + 上报埋点 + 更新状态为 Canceled
     */
    fun cancelTask(conversationId: String, messageId: String) {
        // Marks the message finished first, as onQueryNotify also does for QueryDone.
        if (messageId.isNotEmpty()) messageList.finishMessageMap[messageId] = true
        val action = messageList.taskAgentList.value.firstOrNull { it.messageId.value == messageId }
            ?.agentList?.firstOrNull()?.actionList?.firstOrNull()
        // The sessionId comes from the first action of the first agent; when none exists it is "",
        // and updatePlanState then changes only items whose sessionId is empty.
        val sessionId = action?.sessionId?.value.orEmpty()
        // Takes the same path as a server-side Canceled: Terminate is reported, the session's plan
        // items are skipped and the task moves to Canceled with a fixed reason text.
        onQueryNotify(conversationId, messageId, sessionId, NotifyType.QueryDone, ReasonType.Canceled, "任务中止")
    }

    /**
     * 根据消息类型映射出任务状态并更新
     */
    fun dispatchChatMessage(
        receiveType: ChatReceiveMessageType?,
        bizType: ChatBizType?,
        dataType: ChatDataType?,
        messageId: String
    ) {
        // Matches on Triple equality of all three values; a null part or any unlisted combination
        // yields Idle, which updateTaskType ignores. Example: (Task, Plan, AgentInstruction) gives
        // VmExecuting, which also sets the device to Running.
        val newTaskState = when (Triple(receiveType, bizType, dataType)) {
            // 意图识别
            Triple(ChatReceiveMessageType.DetectIntent, ChatBizType.DetectIntent, ChatDataType.DetectIntent) -> TaskType.Detect
            // 搜索类任务
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.WebSearchComplete),
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.SearchStart),
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.WebSearchStart),
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.SearchComplete),
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.SearchKeyword),
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.SearchProcessing) -> TaskType.WebSearching
            // 搜索结果markdown
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchResult, ChatDataType.MarkdownStart),
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchResult, ChatDataType.Markdown),
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchResult, ChatDataType.MarkdownFinish) -> TaskType.WebSearchMarkdown
            // Plan/Execute
            Triple(ChatReceiveMessageType.Task, ChatBizType.Plan, ChatDataType.AgentPlan) -> TaskType.Plan
            // Three other combinations map to VmExecuting: AgentTask or PolishResult with
            // AgentExecuting, and Plan with AgentInstruction.
            Triple(ChatReceiveMessageType.Task, ChatBizType.AgentTakeoverStarting, ChatDataType.AgentExecuting) -> TaskType.TakeOverStarting
            Triple(ChatReceiveMessageType.Task, ChatBizType.AgentTask, ChatDataType.AgentExecuting) -> TaskType.VmExecuting
            Triple(ChatReceiveMessageType.Task, ChatBizType.Plan, ChatDataType.AgentInstruction) -> TaskType.VmExecuting
            Triple(ChatReceiveMessageType.Task, ChatBizType.Interact, ChatDataType.AgentClarify) -> TaskType.Clarify
            Triple(ChatReceiveMessageType.Task, ChatBizType.PolishResult, ChatDataType.AgentExecuting) -> TaskType.VmExecuting
            // Interact
            Triple(ChatReceiveMessageType.Task, ChatBizType.Interact, ChatDataType.AgentExecuting) -> TaskType.Interact
            // Takeover
            Triple(ChatReceiveMessageType.Task, ChatBizType.Takeover, ChatDataType.AgentExecuting) -> TaskType.TakeOver
            // AgentMarkdown
            Triple(ChatReceiveMessageType.Task, ChatBizType.PolishResult, ChatDataType.Markdown),
            Triple(ChatReceiveMessageType.Task, ChatBizType.PolishResult, ChatDataType.MarkdownFinish),
            Triple(ChatReceiveMessageType.Task, ChatBizType.PolishResult, ChatDataType.MarkdownStart) -> TaskType.AgentMarkdown

            else -> TaskType.Idle
        }
        // The empty requestId clears the reason of an existing state entry for this messageId.
        updateTaskType(messageId, newTaskState, "")
    }
}
