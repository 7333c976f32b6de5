/*
 * Tracks task progress for chat history in the flows of taskMessages as stream events and
 * notifications arrive. mapToTaskType turns each received type triple into a TaskType for
 * updateTaskState. updateTaskState keeps one state entry per messageId and, on Finish, Canceled or
 * Failed, also closes that message's web search entries in the web search repo and its polish
 * message. updateNotifyState ends a query: it reports to TaskTracker, settles the session's open
 * plan items through updatePlanState, then calls updateTaskState. The plan and clarify card
 * helpers only return new lists for the caller to store, while the link helpers add to polish
 * messages' link lists in place.
 */
package com.obvivan.agent.capacity.chathistory.repo

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chattask.data.NotifyType
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.chattask.data.PolishType
import com.obvivan.agent.compose.chattask.data.ReasonType
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskMessageList
import com.obvivan.agent.compose.chattask.data.TaskPlanItem
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage
import com.obvivan.agent.compose.chattask.data.TaskRefLinkItem
import com.obvivan.agent.compose.chattask.data.TaskStateData
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.tracker.QueryType
import com.obvivan.agent.compose.chattask.tracker.TaskTracker
import com.obvivan.agent.compose.websearch.data.MarkdownType
import com.obvivan.agent.compose.websearch.data.WebSearchItemType
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage
import com.obvivan.agent.compose.websearch.data.WebSearchTaskMessage
import com.obvivan.agent.compose.websearch.data.WebSearchType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatHistoryTaskRepo : KoinComponent {

    /**
     * Resolved lazily through Koin on first use; updateTaskState rewrites its taskMessageList.
     */
    private val webSearchRepo by inject<ChatHistoryWebSearchRepo>()

    /**
     * Holds the flows this repo reads and rewrites: taskPolishList, taskPlanList, taskClarifyList
     * and taskStateList. Updates replace a flow's whole list, except addCardLink and addRefLink,
     * which add to a polish message's link list in place.
     */
    val taskMessages = TaskMessageList()

    // Replaces the entry whose key matches id, or the whole list via create() when none matches
    internal inline fun <reified T> MutableStateFlow<List<T>>.upsertInList(
        id: String,
        noinline key: (T) -> String,
        noinline update: (T, Int) -> List<T>?,
        noinline create: () -> List<T>
    ) {
        update {
            // Only the first entry with a matching key counts.
            val idx = it.indexOfFirst { node -> key(node) == id }
            if (idx != -1) {
                // The update lambda receives the matched element and its index and must return the
                // whole new list; returning null keeps the current list unchanged.
                update(it[idx], idx) ?: it
            } else {
                // With no match, create() supplies the entire new list, so it must include the
                // existing entries if they are to be kept.
                create()
            }
        }
    }

    fun addCardLink(conversationId: String, messageId: String, item: TaskCardLinkItem) {
        // Looks for the polish message with both this conversationId and messageId. Inside find,
        // item names the list element, while add(item) outside the lambda uses the method
        // parameter.
        taskMessages.taskPolishList.update {
            it.find { item -> item.conversationId == conversationId && item.messageId.value == messageId }
                ?.cardLinks?.add(item)
            // The same list instance is returned, so the flow's value stays equal and no new list
            // is emitted; the added link lives only in that message's cardLinks. With no matching
            // message nothing is added.
            it
        }
    }

    fun addRefLink(conversationId: String, messageId: String, item: TaskRefLinkItem) {
        // Same lookup and in-place add as addCardLink, but into refLinks, with the same shadowing
        // of item inside find.
        taskMessages.taskPolishList.update {
            it.find { item -> item.conversationId == conversationId && item.messageId.value == messageId }
                ?.refLinks?.add(item)
            it
        }
    }

    /**
     * A plan card for a new messageId goes in front, so the newest plan comes first.
     */
    fun onAddPlanCard(message: TaskPlanMessage): List<TaskPlanMessage> =
        listOf(message) + taskMessages.taskPlanList.value

    /**
     * The plan card at index is replaced by message.
     */
    fun onUpdatePlanCard(message: TaskPlanMessage, index: Int): List<TaskPlanMessage> =
        taskMessages.taskPlanList.value.toMutableList().apply { set(index, message) }

    /**
     * Same placement as onAddPlanCard, for clarify cards.
     */
    fun onAddClarifyCard(message: TaskClarifyMessage): List<TaskClarifyMessage> =
        listOf(message) + taskMessages.taskClarifyList.value

    /**
     * Same replacement as onUpdatePlanCard, for clarify cards.
     */
    fun onUpdateClarifyCard(message: TaskClarifyMessage, index: Int): List<TaskClarifyMessage> =
        taskMessages.taskClarifyList.value.toMutableList().apply { set(index, message) }

    /**
     * Records a ref:// or card:// link matched in polish text and returns the replacement, an
     * empty string, so the link leaves the text. Group 1 of match is the link id. History keeps
     * only that id, so a card link is an empty default card.
     */
    fun onLinkCompleted(conversationId: String, messageId: String, match: MatchResult, isCard: Boolean): CharSequence {
        if (isCard) {
            addCardLink(conversationId, messageId, TaskCardLinkItem())
        } else {
            // groupValues[1] needs the regex that produced match to have a first capture group,
            // otherwise it throws IndexOutOfBoundsException.
            addRefLink(conversationId, messageId, TaskRefLinkItem(refLink = match.groupValues[1]))
        }
        return ""
    }

    fun updateTaskState(
        messageId: String,
        type: TaskType,
        reason: String
    ) {
        // Idle records nothing at all, and it is what mapToTaskType yields for any unmapped
        // triple.
        if (type == TaskType.Idle) {
            return
        }
        // VmTimeout and VmFatal are not in this set, so for them only the state list below
        // changes.
        if (type == TaskType.Finish || type == TaskType.Canceled || type == TaskType.Failed) {
            webSearchRepo.messageList.taskMessageList.update {
                // Collects every matching index, not just the first, so each web search entry of
                // this message is finished.
                val indexList = it.mapIndexedNotNull { idx, channel ->
                    if (channel.messageId.value == messageId) {
                        idx
                    } else {
                        null
                    }
                }
                // Entries of other messages pass through as the same objects.
                it.mapIndexed { idx, value ->
                    if (!indexList.contains(idx)) {
                        return@mapIndexed value
                    }
                    when (value) {
                        is WebSearchTaskMessage -> {
                            // A new message with fresh state holders copies the current values.
                            // Its state stays Complete only if it was already Complete; any other
                            // state becomes Canceled.
                            WebSearchTaskMessage(
                                conversationId = value.conversationId,
                                messageId = mutableStateOf(value.messageId.value),
                                requestId = mutableStateOf(value.requestId.value),
                                webSearchState = mutableStateOf(value.webSearchState.value.takeIf {
                                    it == WebSearchType.Complete
                                } ?: WebSearchType.Canceled),
                                messageItemList = mutableStateOf(value.messageItemList.value.map { itemChannel ->
                                    itemChannel.webSearchItemState.value = WebSearchItemType.ItemSearchComplete
                                    itemChannel
                                })
                            )
                        }

                        is WebSearchResultMessage -> {
                            // A result already at MarkdownFinish is kept as is. Otherwise a copy
                            // at MarkdownFinish is made, sharing the original cardLinks and
                            // refLinks lists.
                            if (value.markdownState.value != MarkdownType.MarkdownFinish) {
                                WebSearchResultMessage(
                                    conversationId = value.conversationId,
                                    messageId = mutableStateOf(value.messageId.value),
                                    requestId = mutableStateOf(value.requestId.value),
                                    markdownState = mutableStateOf(MarkdownType.MarkdownFinish),
                                    text = mutableStateOf(value.text.value),
                                    isHighlight = mutableStateOf(value.isHighlight.value),
                                    property = mutableStateOf(value.property.value),
                                    keywordMap = mutableStateOf(value.keywordMap.value),
                                    cardLinks = value.cardLinks,
                                    refLinks = value.refLinks
                                )
                            } else {
                                value
                            }
                        }

                        else -> {
                            value
                        }
                    }
                }
            }
            taskMessages.taskPolishList.update {
                // Unlike the web search pass, only the first polish message with this messageId is
                // finished.
                val idx = it.indexOfFirst { item -> item.messageId.value == messageId }
                if (idx != -1) {
                    val update = it[idx]
                    // The copy keeps text, highlight, property, keyword map and the same link list
                    // objects, with polishState forced to MarkdownFinish.
                    val copy = TaskPolishMessage(
                        conversationId = update.conversationId,
                        messageId = mutableStateOf(update.messageId.value),
                        requestId = mutableStateOf(update.requestId.value),
                        polishState = mutableStateOf(PolishType.MarkdownFinish),
                        text = mutableStateOf(update.text.value),
                        isHighlight = mutableStateOf(update.isHighlight.value),
                        property = mutableStateOf(update.property.value),
                        keywordMap = mutableStateOf(update.keywordMap.value),
                        cardLinks = update.cardLinks,
                        refLinks = update.refLinks
                    )
                    it.toMutableList().apply {
                        this[idx] = copy
                    }
                } else {
                    it
                }

            }
        }

        taskMessages.taskStateList.update {
            // Matches on the plain messageId string. The other lists hold messageId in a state
            // holder read via value.
            val index = it.indexOfFirst { item -> item.messageId == messageId }
            if (index != -1) {
                it.toMutableList().apply {
                    // updateState applies the new type, then copy sets messageId and reason. The
                    // reason is therefore overwritten on every call, including with the "" that
                    // mapToTaskType passes.
                    val data = this[index].updateState(type)
                    this[index] = data.copy(messageId = messageId, reason = reason)
                }
            } else {
                // A message seen for the first time goes in front, so the newest state entry comes
                // first.
                listOf(
                    TaskStateData(
                        messageId = messageId,
                        reason = reason,
                        taskType = type
                    )
                ).plus(it)
            }
        }
    }

    fun updatePlanState(
        messageId: String,
        sessionId: String,
        planType: PlanType,
        planFinishMessage: String
    ) {
        // Only the first plan message with this messageId is changed; with none, the list is left
        // as is.
        taskMessages.taskPlanList.update { it ->
            val index = it.indexOfFirst { item -> item.messageId.value == messageId }
            if (index != -1) {
                val plan = it[index]
                it.toMutableList().apply {
                    val list = plan.planList.map { item ->
                        if (item.sessionId == sessionId && !item.planState.value.complete()) {
                            TaskPlanItem(
                                planState = mutableStateOf(planType),
                                planFinishMessage = mutableStateOf(
                                    planFinishMessage.takeIf { it.isNotEmpty() }
                                        ?: item.planFinishMessage.value),
                                sessionId = item.sessionId,
                                instruction = mutableStateOf(item.instruction.value),
                                type = item.type
                            )
                        } else {
                            item
                        }
                    }
                    // The plan message is rebuilt with fresh holders and a new snapshot state list
                    // built from the mapped items.
                    this[index] = TaskPlanMessage(
                        conversationId = plan.conversationId,
                        messageId = mutableStateOf(plan.messageId.value),
                        requestId = mutableStateOf(plan.requestId.value),
                        planList = list.toMutableStateList()
                    )
                }
            } else {
                it
            }
        }
    }

    fun updateNotifyState(
        conversationId: String,
        messageId: String,
        sessionId: String,
        notifyType: NotifyType,
        reasonType: ReasonType,
        reason: String
    ) {
        // Only QueryDone acts; any other notifyType, or a reasonType outside the five handled,
        // changes nothing. Each branch reports to TaskTracker first, then settles plan items, then
        // records the task state.
        if (notifyType == NotifyType.QueryDone) {
            if (reasonType == ReasonType.Canceled) {
                TaskTracker.reportQueryFinish(conversationId, QueryType.Terminate)
                updatePlanState(messageId, sessionId, PlanType.Skip, reason)
                updateTaskState(messageId, TaskType.Canceled, reason)
            } else if (reasonType == ReasonType.Finished) {
                TaskTracker.reportQueryFinish(conversationId, QueryType.Success)
                // Finished is the only outcome that marks open plan items Done; every other
                // handled outcome marks them Skip.
                updatePlanState(messageId, sessionId, PlanType.Done, reason)
                updateTaskState(messageId, TaskType.Finish, reason)
            } else if (reasonType == ReasonType.Error) {
                TaskTracker.reportQueryFinish(conversationId, QueryType.Fail)
                updatePlanState(messageId, sessionId, PlanType.Skip, reason)
                updateTaskState(messageId, TaskType.Failed, reason)
            } else if (reasonType == ReasonType.VmTimeout) {
                // VmTimeout and VmFatal are recorded as their own TaskTypes, which updateTaskState
                // does not treat as closing. Web search and polish entries therefore keep their
                // current state.
                TaskTracker.reportQueryFinish(conversationId, QueryType.VmTimeout)
                updatePlanState(messageId, sessionId, PlanType.Skip, reason)
                updateTaskState(messageId, TaskType.VmTimeout, reason)
            } else if (reasonType == ReasonType.VmFatal) {
                TaskTracker.reportQueryFinish(conversationId, QueryType.VmFatal)
                updatePlanState(messageId, sessionId, PlanType.Skip, reason)
                updateTaskState(messageId, TaskType.VmFatal, reason)

            }
        }
    }

    fun mapToTaskType(type: ChatReceiveMessageType, bizType: ChatBizType, dataType: ChatDataType, messageId: String) {
        // The local type shadows the parameter from here on. Triple compares by value, so each
        // branch matches only that exact combination of the three enums.
        val type = when (Triple(type, bizType, dataType)) {
            // Detect Intent
            Triple(ChatReceiveMessageType.DetectIntent, ChatBizType.DetectIntent, ChatDataType.DetectIntent) -> TaskType.Detect
            // Web Search
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.WebSearchStart) -> TaskType.WebSearching
            // Every web search task phase maps to the single WebSearching state, so the state list
            // does not tell the phases apart.
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.SearchStart) -> TaskType.WebSearching
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.SearchKeyword) -> TaskType.WebSearching
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.SearchProcessing) -> TaskType.WebSearching
            Triple(ChatReceiveMessageType.WebSearch, ChatBizType.WebSearchTask, ChatDataType.SearchComplete) -> TaskType.WebSearching
            Triple(
                ChatReceiveMessageType.WebSearch,
                ChatBizType.WebSearchTask,
                ChatDataType.WebSearchComplete
            ) -> TaskType.WebSearching

            // The result markdown phases, from start to finish, all map to WebSearchMarkdown.
            Triple(
                ChatReceiveMessageType.WebSearch,
                ChatBizType.WebSearchResult,
                ChatDataType.MarkdownStart
            ) -> TaskType.WebSearchMarkdown

            Triple(
                ChatReceiveMessageType.WebSearch,
                ChatBizType.WebSearchResult,
                ChatDataType.Markdown
            ) -> TaskType.WebSearchMarkdown

            Triple(
                ChatReceiveMessageType.WebSearch,
                ChatBizType.WebSearchResult,
                ChatDataType.MarkdownFinish
            ) -> TaskType.WebSearchMarkdown
            // Plan
            Triple(ChatReceiveMessageType.Task, ChatBizType.Interact, ChatDataType.AgentClarify) -> TaskType.Clarify
            Triple(ChatReceiveMessageType.Task, ChatBizType.Plan, ChatDataType.AgentPlan) -> TaskType.Plan
            // An agent instruction within a plan counts as VmExecuting, as do the executing steps
            // of agent task and polish result.
            Triple(
                ChatReceiveMessageType.Task,
                ChatBizType.Plan,
                ChatDataType.AgentInstruction
            ) -> TaskType.VmExecuting

            Triple(
                ChatReceiveMessageType.Task,
                ChatBizType.AgentTask,
                ChatDataType.AgentExecuting
            ) -> TaskType.VmExecuting

            Triple(
                ChatReceiveMessageType.Task,
                ChatBizType.Takeover,
                ChatDataType.AgentExecuting
            ) -> TaskType.TakeOver

            Triple(
                ChatReceiveMessageType.Task,
                ChatBizType.Interact,
                ChatDataType.AgentExecuting
            ) -> TaskType.Interact

            Triple(
                ChatReceiveMessageType.Task,
                ChatBizType.PolishResult,
                ChatDataType.AgentExecuting
            ) -> TaskType.VmExecuting

            // The polish markdown phases all map to AgentMarkdown.
            Triple(
                ChatReceiveMessageType.Task,
                ChatBizType.PolishResult,
                ChatDataType.MarkdownStart
            ) -> TaskType.AgentMarkdown

            Triple(
                ChatReceiveMessageType.Task,
                ChatBizType.PolishResult,
                ChatDataType.Markdown
            ) -> TaskType.AgentMarkdown

            Triple(
                ChatReceiveMessageType.Task,
                ChatBizType.PolishResult,
                ChatDataType.MarkdownFinish
            ) -> TaskType.AgentMarkdown

            else -> TaskType.Idle
        }
        // Every mapped type is a running state, never Finish, Canceled or Failed, so this call
        // never finishes web search or polish entries. Unmapped triples give Idle, which records
        // nothing.
        updateTaskState(messageId, type, "")
    }

}
