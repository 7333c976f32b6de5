/*
 * Replays stored server task records into the reactive task lists of a ChatHistoryTaskRepo, so
 * that history shows plan, agent, clarify and polish cards. The single entry point first drops
 * records whose message id is already marked finished. It then decodes the JSON payload into a
 * QueryWebsocketReceiveDataBean, registers the task type for the message id, and dispatches on the
 * (bizType, dataType) pair. Plan and clarify cards go through the repository's upsertInList with
 * add and update callbacks. Agent, action and polish data are merged into fresh list snapshots
 * inside MutableStateFlow.update. Sub-task completion only changes plan state through the
 * repository.
 */
package com.obvivan.agent.capacity.chathistory.deserializer

import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import com.obvivan.agent.capacity.chathistory.repo.ChatHistoryTaskRepo
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.compose.chat2.ui.ChatBizType
import com.obvivan.agent.compose.chat2.ui.ChatDataType
import com.obvivan.agent.compose.chat2.ui.ChatReceiveMessageType
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.AgentItem
import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.chattask.data.ClarifyType
import com.obvivan.agent.compose.chattask.data.ComponentStatus
import com.obvivan.agent.compose.chattask.data.OptionItem
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.chattask.data.PolishType
import com.obvivan.agent.compose.chattask.data.QueryWebsocketReceiveDataBean
import com.obvivan.agent.compose.chattask.data.ReasonType
import com.obvivan.agent.compose.chattask.data.TaskAgentMessage
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskPlanItem
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.util.AppUtils
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.nullable

/**
 * Holds no list state of its own beyond the three link patterns; everything it writes lives in the
 * ChatHistoryTaskRepo passed to each call.
 */
object HistoryServerTaskDeserializer {
    val entityLinkRegex = """\[(.+?)\]\(entity://(.+?)\)""".toRegex()
    val refLinkRegex = """\[\]\(ref://(.+?)\)""".toRegex()
    /**
     * Same shape as the reference pattern but with the card scheme; its matches reach
     * onLinkCompleted with the card flag set to true.
     */
    val cardLinkRegex = """\[\]\(card://(.+?)\)""".toRegex()

    /**
     * Handles one history record for msgId. Markdown chunks are appended to what is already stored
     * and actions attach to existing agent cards, so records for a message should arrive in stream
     * order.
     */
    fun handleServerTask(
        historyTaskRepo: ChatHistoryTaskRepo,
        conversationId: String,
        msgId: String,
        dataMessage: String
    ) {
        // Once the repository has set msgId to true in finishMessageMap, every later record for
        // that id is dropped before it is decoded, so nothing is re-appended.
        if (historyTaskRepo.taskMessages.finishMessageMap[msgId] == true) {
            return
        }

        // An empty payload, a payload that decodes to JSON null through the nullable serializer,
        // and any exception thrown while decoding all give null. Each of these ends the call, and
        // a decode failure logs the raw string.
        val bean = try {
            if (dataMessage.isNotEmpty()) {
                AgentJson.json.decodeFromString(QueryWebsocketReceiveDataBean.serializer().nullable, dataMessage)
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.e("AgentJson", "decode failed, str: $dataMessage - ${e.message}")
            null
        } ?: return
        // Both enums are resolved once here and combined into the Pair matched below; a pair not
        // listed falls into the empty else branch.
        val bizType = ChatBizType.fromValue(bean.bizType)
        val dataType = ChatDataType.fromValue(bean.dataType)
        // The task type is registered for msgId before any branch runs, including for pairs that
        // end up storing nothing.
        historyTaskRepo.mapToTaskType(ChatReceiveMessageType.Task, bizType, dataType, msgId)

        // Pair is a data class, so each branch matches by equality of both enum values.
        when (Pair(bizType, dataType)) {
            Pair(ChatBizType.Plan, ChatDataType.AgentPlan) -> {
                bean.dataTodo.takeIf { it.isNotEmpty() }?.let { dataTodo ->
                    val message = TaskPlanMessage(
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        planList = dataTodo.map { item ->
                            TaskPlanItem(
                                sessionId = item.sessionId,
                                instruction = mutableStateOf(item.instruction),
                                type = item.type,
                            )
                        }.toMutableStateList()
                    )
                    // upsertInList receives the message id, a key extractor and two callbacks; the
                    // update callback is given an index and the add callback none, and both
                    // forward the new card to the repository.
                    with(historyTaskRepo) {
                        taskMessages.taskPlanList.upsertInList(
                            message.messageId.value,
                            { it.messageId.value },
                            { _, index -> onUpdatePlanCard(message, index) },
                            { onAddPlanCard(message) }
                        )
                    }
                }
            }
            // One instruction record describes one agent session inside the message; records whose
            // valid() check fails are ignored.
            Pair(ChatBizType.Plan, ChatDataType.AgentInstruction) -> {
                bean.dataInstruction.takeIf { it.valid() }?.let { dataInstruction ->
                    val item = AgentItem(
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        sessionId = dataInstruction.sessionId,
                        instruction = mutableStateOf(dataInstruction.instruction),
                        type = mutableStateOf(dataInstruction.type),
                    )
                    // MutableStateFlow.update may run the lambda again if another update wins the
                    // race, so this lambda builds new lists from the current value rather than
                    // editing it.
                    historyTaskRepo.taskMessages.taskAgentList.update { agentMessageList ->
                        val agentIndex = agentMessageList.indexOfFirst { it.messageId.value == item.messageId.value }
                        // If a card for this message id already exists, its agent list is rebuilt;
                        // otherwise a new card holding only this item is created.
                        val newAgentMessageList = if (agentIndex != -1) {
                            val oldAgent = agentMessageList[agentIndex]
                            // Agent items inside a card are matched by sessionId.
                            val agentItemIndex = oldAgent.agentList.indexOfFirst { it.sessionId == item.sessionId }
                            // Replace the agent item of the same session, or append a new one with a session id
                            val newAgentList = if (agentItemIndex != -1) {
                                // The stored item is found again by identity so that exactly that
                                // slot is replaced. The replacement keeps the old actionList, so
                                // actions already attached by executing records survive a later
                                // instruction.
                                val oldItem = oldAgent.agentList[agentItemIndex]
                                oldAgent.agentList.toMutableList().apply {
                                    val index = indexOfFirst { it === oldItem }
                                    if (index != -1) {
                                        set(index, item.copy(actionList = oldItem.actionList))
                                    }
                                }
                            } else if (item.sessionId.isNotEmpty()) {
                                oldAgent.agentList + item
                            } else {
                                oldAgent.agentList
                            }
                            // The copy receives a new snapshot-state list built from the rebuilt
                            // agent list.
                            val newAgent = oldAgent.copy(
                                agentList = newAgentList.toMutableStateList()
                            )
                            // A new TaskAgentMessage carries over the conversation id, message id
                            // and requestId as fresh state holders around the rebuilt agent list.
                            val message = TaskAgentMessage(
                                conversationId = newAgent.conversationId,
                                messageId = mutableStateOf(newAgent.messageId.value),
                                requestId = mutableStateOf(newAgent.requestId.value),
                                agentList = newAgent.agentList
                            )
                            // The old card is located by identity. If it is missing, the list is
                            // returned as it was and the rebuilt card is discarded.
                            val messageIndex = agentMessageList.indexOfFirst { it === oldAgent }
                            if (messageIndex != -1) {
                                agentMessageList.toMutableList().apply { set(messageIndex, message) }
                            } else {
                                agentMessageList
                            }
                        } else {
                            // New cards are prepended, so the most recently created message card
                            // is at index 0; unlike the append path, no session id check applies
                            // here.
                            mutableStateListOf(item).let {
                                TaskAgentMessage(
                                    conversationId = item.conversationId,
                                    messageId = mutableStateOf(item.messageId.value),
                                    agentList = it
                                )
                            }.let {
                                listOf(it) + agentMessageList
                            }
                        }
                        newAgentMessageList
                    }
                }
            }
            Pair(ChatBizType.Interact, ChatDataType.AgentClarify) -> {
                // Each clarify entry is mapped through ClarifyType.toDataType for its state and
                // ComponentStatus.toStatus for option defaults, and its content entries become
                // OptionItems built from their text. The card is flagged as history and given a
                // new random localClarifyId.
                bean.dataClarify.takeIf { it.isNotEmpty() }?.let { dataClarify ->
                    val message = TaskClarifyMessage(
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        clarify = mutableStateOf(dataClarify.map { item ->
                            ClarifyData(
                                clarifyType = item.clarifyType,
                                title = mutableStateOf(item.title),
                                clarifyState = mutableStateOf(ClarifyType.toDataType(item.type)),
                                date = mutableStateOf(item.date),
                                time = mutableStateOf(item.time),
                                content = mutableStateOf(item.content.map { it ->
                                    OptionItem(
                                        type = mutableStateOf(it.type),
                                        option = mutableStateOf(it.text),
                                    )
                                }),
                                optionList = mutableStateOf(item.optionList.map {
                                    OptionItem(
                                        option = mutableStateOf(it.option),
                                        type = mutableStateOf(it.type),
                                        defaultStatus = mutableStateOf(ComponentStatus.toStatus(it.defaultStatus)),
                                    )
                                })
                            )
                        }),
                        skipClarify = mutableStateOf(bean.skipClarify),
                        isHistory = mutableStateOf(true),
                        localClarifyId = AppUtils.generateRandomUUID()
                    )
                    // The clarify card replaces the card with the same message id or is added,
                    // using the same upsert pattern as plan cards.
                    with(historyTaskRepo) {
                        taskMessages.taskClarifyList.upsertInList(
                            message.messageId.value,
                            { it.messageId.value },
                            { _, index -> onUpdateClarifyCard(message, index) },
                            { onAddClarifyCard(message) }
                        )
                    }
                }
            }
            // Executing records from these four biz types share one handler, and each valid record
            // becomes a single ActionItem.
            Pair(ChatBizType.AgentTask, ChatDataType.AgentExecuting),
            Pair(ChatBizType.Interact, ChatDataType.AgentExecuting),
            Pair(ChatBizType.Takeover, ChatDataType.AgentExecuting),
            Pair(ChatBizType.AgentTakeoverStarting, ChatDataType.AgentExecuting) ->
            {
                // Records whose valid() check fails are skipped entirely, so neither the task
                // state nor the agent list changes.
                bean.dataAgent.takeIf { it.valid() }?.let { dataAgent ->
                    val item = ActionItem(
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        action = mutableStateOf(ActionType.toDataType(dataAgent.action)),
                        sessionId = mutableStateOf(dataAgent.sessionId),
                        appName = mutableStateOf(dataAgent.appName),
                        packageName = mutableStateOf(dataAgent.packageName),
                        message = mutableStateOf(dataAgent.message),
                        remind = mutableStateOf(dataAgent.remind),
                        round = mutableIntStateOf(dataAgent.round),
                        interact = mutableStateOf(dataAgent.interact.map {
                            // Interaction entries become ClarifyData carrying only a title, a
                            // state and options; clarifyType, date, time and content are not set.
                            ClarifyData(
                                title = mutableStateOf(it.title),
                                clarifyState = mutableStateOf(ClarifyType.toDataType(it.type)),
                                optionList = mutableStateOf(it.optionList.map {
                                    OptionItem(
                                        option = mutableStateOf(it.option),
                                        type = mutableStateOf(it.type),
                                        defaultStatus = mutableStateOf(
                                            ComponentStatus.toStatus(it.defaultStatus)
                                        ),
                                    )
                                })
                            )
                        }),
                        localInteractId = AppUtils.generateRandomUUID()
                    )

                    // The task state is updated before the action is attached. TakeoverDone maps
                    // to TakeOverDone; otherwise a remind value of "sensitive" gives Sensitive and
                    // anything else gives Idle, so for example a remind of "" gives Idle.
                    when (item.action.value) {
                        ActionType.TakeoverDone ->
                            historyTaskRepo.updateTaskState(item.messageId.value, TaskType.TakeOverDone, "")
                        else -> {
                            historyTaskRepo.updateTaskState(
                                item.messageId.value,
                                if (item.remind.value == "sensitive") TaskType.Sensitive else TaskType.Idle,
                                ""
                            )
                        }
                    }

                    // A takeover-done record changes only the task state and is never added as an
                    // action.
                    if (item.action.value != ActionType.TakeoverDone) {
                        historyTaskRepo.taskMessages.taskAgentList.update { agentMessageList ->
                            val messageIndex = agentMessageList.indexOfFirst { it.messageId.value == item.messageId.value }
                            // With an existing card, the action is attached to the agent item of
                            // the same session; with none, a new card is prepended.
                            val newAgentMessageList = if (messageIndex != -1) {
                                val oldAgentMessage = agentMessageList[messageIndex]
                                // The ActionItem keeps its session id in a state holder, so its
                                // value is compared with the plain sessionId of each agent item.
                                val agentItemIndex = oldAgentMessage.agentList.indexOfFirst { it.sessionId == item.sessionId.value }
                                if (agentItemIndex != -1) {
                                    // The matching agent item's actionList is appended to in
                                    // place, and the card is then rewrapped in a new
                                    // TaskAgentMessage that shares the same agentList.
                                    oldAgentMessage.agentList[agentItemIndex].actionList.add(item)
                                    TaskAgentMessage(
                                        conversationId = oldAgentMessage.conversationId,
                                        messageId = mutableStateOf(oldAgentMessage.messageId.value),
                                        requestId = mutableStateOf(oldAgentMessage.requestId.value),
                                        agentList = oldAgentMessage.agentList
                                    ).let {
                                        agentMessageList.toMutableList().apply { set(messageIndex, it) }
                                    }
                                } else {
                                    // When no agent item has this session, a placeholder AgentItem
                                    // holding only this action is appended. A later instruction
                                    // record for the same session replaces it while keeping its
                                    // actionList.
                                    TaskAgentMessage(
                                        conversationId = oldAgentMessage.conversationId,
                                        messageId = mutableStateOf(oldAgentMessage.messageId.value),
                                        requestId = mutableStateOf(oldAgentMessage.requestId.value),
                                        agentList = (oldAgentMessage.agentList + AgentItem(
                                            conversationId = item.conversationId,
                                            messageId = mutableStateOf(item.messageId.value),
                                            sessionId = item.sessionId.value,
                                            actionList = mutableStateListOf(item)
                                        )).toMutableStateList()
                                    ).let {
                                        agentMessageList.toMutableList().apply { set(messageIndex, it) }
                                    }
                                }
                            } else {
                                // For a message id seen for the first time, a card with one
                                // placeholder agent item is prepended.
                                listOf(
                                    TaskAgentMessage(
                                        conversationId = item.conversationId,
                                        messageId = mutableStateOf(item.messageId.value),
                                        agentList = mutableStateListOf(
                                            AgentItem(
                                                conversationId = item.conversationId,
                                                messageId = mutableStateOf(item.messageId.value),
                                                sessionId = item.sessionId.value,
                                                actionList = mutableStateListOf(item)
                                            )
                                        )
                                    )
                                ) + agentMessageList
                            }
                            newAgentMessageList
                        }
                    }
                }
            }
            Pair(ChatBizType.PolishResult, ChatDataType.MarkdownStart),
            Pair(ChatBizType.PolishResult, ChatDataType.Markdown),
            Pair(ChatBizType.PolishResult, ChatDataType.MarkdownInSensitive),
            Pair(ChatBizType.PolishResult, ChatDataType.MarkdownFinish) ->
            {
                val content = bean.content
                val contentText = bean.content.text
                    .replace(entityLinkRegex) {
                        """[${it.groups[1]?.value}](entity://${it.groups[2]?.value})"""
                    }
                    .replace(refLinkRegex, object : (MatchResult) -> CharSequence {
                        // Each ref match is passed with the conversation and message ids to the
                        // repository, which produces the text that stands in for the link.
                        override fun invoke(match: MatchResult): CharSequence {
                            return historyTaskRepo.onLinkCompleted(conversationId, msgId, match, false)
                        }
                    })
                    .replace(cardLinkRegex, object : (MatchResult) -> CharSequence {
                        override fun invoke(match: MatchResult): CharSequence {
                            return historyTaskRepo.onLinkCompleted(conversationId, msgId, match, true)
                        }
                    })

                ChatBizType.fromValue(bean.bizType)
                // Resolved from the same bean field as the outer dataType, so it has the same
                // value.
                val dataType = ChatDataType.fromValue(bean.dataType)

                // This card holds only the current chunk's text and flags; it is stored as-is for
                // a new message or merged into the stored card.
                val message = TaskPolishMessage(
                    conversationId = conversationId,
                    messageId = mutableStateOf(msgId),
                    text = mutableStateOf(contentText),
                    isHighlight = mutableStateOf(content.isHighlight),
                    property = mutableStateOf(content.property),
                )
                // MarkdownInSensitive has no case of its own and falls into else, which gives
                // Idle.
                message.polishState.value = when (dataType) {
                    ChatDataType.MarkdownStart -> PolishType.MarkdownStart
                    ChatDataType.Markdown -> PolishType.Markdown
                    ChatDataType.MarkdownFinish -> PolishType.MarkdownFinish
                    else -> PolishType.Idle
                }
                // Polish cards are matched by message id, and each chunk is merged into a new card
                // instance.
                historyTaskRepo.taskMessages.taskPolishList.update { polishMessageList ->
                    val messageIndex = polishMessageList.indexOfFirst { it.messageId.value == message.messageId.value }
                    val newPolishMessageList = if (messageIndex != -1) {
                        val oldPolishMessage = polishMessageList[messageIndex]

                        // A sensitive chunk replaces the whole text, so old "abc" followed by
                        // sensitive "xyz" gives "xyz". Other chunks append, so "abc" then "de"
                        // gives "abcde". A MarkdownStart chunk first clears the stored card's own
                        // text state, so the result is just the new chunk.
                        val newText = if (dataType == ChatDataType.MarkdownInSensitive) {
                            message.text.value
                        } else {
                            if (dataType == ChatDataType.MarkdownStart) {
                                oldPolishMessage.text.value = ""
                            }
                            "${oldPolishMessage.text.value}${message.text.value}"
                        }

                        // A highlighted chunk maps its text to its property in keywordMap. If the
                        // same text repeats, the later property wins, because map plus keeps the
                        // right-hand value.
                        val newKeywordMap = if (message.isHighlight.value) {
                            oldPolishMessage.keywordMap.value + mapOf(
                                Pair(
                                    message.text.value,
                                    message.property.value
                                )
                            )
                        } else {
                            oldPolishMessage.keywordMap.value
                        }

                        // The merged card keeps the ids, requestId, refLinks and cardLinks of the
                        // stored card, and takes its state, highlight and property from the latest
                        // chunk.
                        val newPolishMessage = TaskPolishMessage(
                            conversationId = oldPolishMessage.conversationId,
                            messageId = mutableStateOf(oldPolishMessage.messageId.value),
                            requestId = mutableStateOf(oldPolishMessage.requestId.value),
                            polishState = mutableStateOf(message.polishState.value),
                            text = mutableStateOf(newText),
                            isHighlight = mutableStateOf(message.isHighlight.value),
                            property = mutableStateOf(message.property.value),
                            keywordMap = mutableStateOf(newKeywordMap),
                            refLinks = oldPolishMessage.refLinks,
                            cardLinks = oldPolishMessage.cardLinks,
                        )

                        polishMessageList.toMutableList().apply { set(messageIndex, newPolishMessage) }
                    } else {
                        // The first chunk for a message id is prepended exactly as built.
                        listOf(message) + polishMessageList
                    }
                    newPolishMessageList
                }
            }
            // Sub-task completion only updates the plan item for this session; the agent, action
            // and polish lists are untouched.
            Pair(ChatBizType.AgentNotify, ChatDataType.SubTaskDone) -> {
                val sessionId = bean.sessionId
                val reasonType = ReasonType.toDataType(bean.reason)
                val finishMessage = bean.finishMessage
                // An empty session id cannot identify a plan item, so such records change nothing.
                if (sessionId.isNotEmpty()) {
                    when(reasonType) {
                        // Finished maps to Done and Canceled to Skip. Timeout, Disconnect and
                        // Error all map to Error, and any other reason leaves the plan state
                        // unchanged; finishMessage is passed along in each case.
                        ReasonType.Finished -> historyTaskRepo.updatePlanState(msgId, sessionId, PlanType.Done, finishMessage)
                        ReasonType.Canceled -> historyTaskRepo.updatePlanState(msgId, sessionId, PlanType.Skip, finishMessage)
                        ReasonType.Timeout -> historyTaskRepo.updatePlanState(msgId, sessionId, PlanType.Error, finishMessage)
                        ReasonType.Disconnect -> historyTaskRepo.updatePlanState(msgId, sessionId, PlanType.Error, finishMessage)
                        ReasonType.Error -> historyTaskRepo.updatePlanState(msgId, sessionId, PlanType.Error, finishMessage)
                        else -> {}
                    }
                }
            }
            else -> {}
        }
    }
}
