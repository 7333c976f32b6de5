/*
 * Decodes a task frame received over the chat websocket and routes it, by its business type and
 * data type pair, into ChatTaskRepo state. A frame for a message already flagged finished is
 * ignored. Otherwise the JSON payload is decoded, the repo is told what kind of frame arrived, and
 * a tracking event is sent for non-Markdown frames. One branch then builds Compose state objects
 * for plans, agent instructions, clarifications, executing actions, streamed polish text, links or
 * sub-task results. Agent and polish lists live in flows on chatTaskRepo.messageList and are
 * replaced through update, while plan state, clarify messages and task type go through repo
 * methods.
 */
package com.obvivan.agent.compose.chat2.Deserializer

import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import com.obvivan.agent.capacity.abtest.AgentABConfigs
import com.obvivan.agent.capacity.abtest.AgentTaskTakeoverVersion
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseDataBean
import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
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
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage
import com.obvivan.agent.compose.chattask.data.TaskPlanItem
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage
import com.obvivan.agent.compose.chattask.data.TaskRefLinkItem
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.util.AppUtils
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.nullable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One shared instance whose repo and service are resolved lazily from Koin on first access, so
 * Koin must be started before the first call to dispatchTaskMessage.
 */
object ServerTaskDeserializer: KoinComponent {

    /**
     * Holds the finished-message map, the agent and polish list flows, and the methods that the
     * branches below call.
     */
    val chatTaskRepo by inject<ChatTaskRepo>()
    /**
     * In this object it is used only to cancel the waiting state when a polish frame arrives.
     */
    val chatOnSiteService by inject<ChatOnSiteService>()

    /**
     * Handles one websocket frame. msgData is the raw JSON, msgId is the key for every list lookup
     * below, and localMessageId is stored as the start time of clarify and action items. Nothing
     * happens when the message is finished, the payload is empty or undecodable, or it carries no
     * data.
     */
    fun dispatchTaskMessage(conversationId: String, msgId: String, msgData: String, localMessageId: Long) {
        // A missing map entry counts as not finished, so only an explicit true drops late frames
        // for a completed message.
        if (chatTaskRepo.messageList.finishMessageMap[msgId] == true) return
        val iMsg = try {
            // An empty payload is not parsed at all and is treated like a failed decode.
            if (msgData.isNotEmpty()) {
                // The wrapper serializer is made nullable, so a JSON null literal gives null
                // instead of an exception.
                AgentJson.json.decodeFromString(
                    ChatWebsocketBaseDataBean.serializer(QueryWebsocketReceiveDataBean.serializer()).nullable,
                    msgData
                )
            } else {
                null
            }
        } catch (t: Throwable) {
            // Any decode error, such as malformed JSON or a field type mismatch, is logged with
            // the raw payload and becomes null, so the frame is skipped after this point.
            Log.e("AgentJson", "decode failed, str: $msgData - ${t.message}")
            null
        }
        // The rest runs only when both the wrapper and its data field are non-null; it refers to
        // the decoded data in every branch unless shadowed.
        iMsg?.data?.let {
            val bizType = ChatBizType.fromValue(it.bizType)
            val dataType = ChatDataType.fromValue(it.dataType)
            // The repo is notified of every decoded frame before routing, even when no branch
            // below handles the pair.
            chatTaskRepo.dispatchChatMessage(ChatReceiveMessageType.Task, bizType, dataType, msgId)

            // Plain Markdown chunks are not tracked; every other data type, including
            // MarkdownStart and MarkdownFinish, sends one event per frame.
            if (dataType != ChatDataType.Markdown) {
                val sessionId = it.sessionId
                val action = it.dataAgent.action
                // The round number is turned into a string because every tracking parameter here
                // is passed as text.
                val round = it.dataAgent.round.toString()
                val appName = it.dataAgent.appName
                val packageName = it.dataAgent.packageName
                // Each putParam call takes the value first and the parameter key second.
                AgentTracker(eventName = "chat_websocket_server_task").apply {
                    putParam(conversationId, "conversation_id")
                    putParam(msgId, "message_id")
                    putParam(bizType.value, "biz_type")
                    putParam(dataType.value, "data_type")
                    putParam(sessionId, "session_id")
                    putParam(action, "action")
                    putParam(round, "round")
                    putParam(appName, "app_name")
                    putParam(packageName, "package_name")
                }.track()
            }
            // Routing matches the exact pair. Any combination not listed falls to the empty else,
            // so only the dispatch and tracking above take effect; for example Plan with AgentPlan
            // adds a plan card, while Plan with Markdown adds nothing here.
            when(bizType to dataType) {
                ChatBizType.Plan to ChatDataType.AgentPlan -> {
                    it.dataTodo.ifEmpty { null }?.let { planList ->
                        chatTaskRepo.addTaskPlanMessage(
                            TaskPlanMessage(
                                conversationId = conversationId,
                                messageId = mutableStateOf(msgId),
                                planList = planList.map { content ->
                                    TaskPlanItem(
                                        sessionId = content.sessionId,
                                        instruction = mutableStateOf(content.instruction),
                                        type = content.type
                                    )
                                }.toMutableStateList()
                            )
                        )
                    }
                }
                // An instruction names one agent session inside the task message with this msgId.
                ChatBizType.Plan to ChatDataType.AgentInstruction -> {
                    // Only an instruction that passes valid() is applied. It is merged into the
                    // TaskAgentMessage with the same message id, and its plan entry is then set to
                    // Processing.
                    it.dataInstruction.takeIf { ins -> ins.valid() }?.let { item ->
                        val agentItem = AgentItem(
                            conversationId = conversationId,
                            messageId = mutableStateOf(msgId),
                            sessionId = item.sessionId,
                            instruction = mutableStateOf(item.instruction),
                            type = mutableStateOf(item.type)
                        )
                        // update from kotlinx.coroutines applies the lambda in a compare-and-set
                        // loop and stores the list it returns as the new value.
                        chatTaskRepo.messageList.taskAgentList.update { list ->
                            val index = list.indexOfFirst { message -> message.messageId.value == agentItem.messageId.value }
                            // When a message with this id exists, its agent list is rebuilt;
                            // otherwise a new message holding only this agent is put at the front
                            // of the list.
                            if (index != -1) {
                                val message = list[index]
                                val agentList = message.agentList
                                // Agents within one message are matched by session id only.
                                val agentIndex = agentList.indexOfFirst { agent -> agent.sessionId == agentItem.sessionId }
                                val newAgentList = if (agentIndex != -1) {
                                    // An existing agent with the same sessionId is replaced by the
                                    // new item, which keeps the actions recorded so far.
                                    val oldAgent = agentList[agentIndex]
                                    // The list is copied before the swap, so the current agent
                                    // list is not changed by the replacement.
                                    message.agentList.toMutableList().also { agents ->
                                        // replaces the very same instance that was found above
                                        val replaceIndex = agents.indexOfFirst { agent -> agent === oldAgent }
                                        if (replaceIndex != -1) {
                                            // copy keeps the old agent's actionList, so actions
                                            // already recorded for this session survive a repeated
                                            // instruction. Only the instruction, type and id
                                            // fields come from the new item.
                                            agents[replaceIndex] = agentItem.copy(actionList = oldAgent.actionList)
                                        }
                                    }
                                } else if (agentItem.sessionId.isNotEmpty()) {
                                    // A new agent is appended only when it has a session id. With
                                    // an empty one the list stays as it was, but the message is
                                    // still rebuilt below.
                                    message.agentList + agentItem
                                } else {
                                    message.agentList
                                }
                                // copy serves only to turn the new list into a Compose state list;
                                // the fresh TaskAgentMessage built next is what gets stored.
                                val copied = message.copy(agentList = newAgentList.toMutableStateList())
                                // New state holders for the message and request ids make the
                                // stored entry a different object from the old one, while their
                                // values stay the same.
                                val updated = TaskAgentMessage(
                                    message.conversationId,
                                    mutableStateOf(message.messageId.value),
                                    mutableStateOf(message.requestId.value),
                                    copied.agentList
                                )
                                // The message is looked up again by identity, which gives the same
                                // position as index unless the list holds the same instance twice.
                                val messageIndex = list.indexOfFirst { other -> other === message }
                                if (messageIndex != -1) {
                                    // The list is copied and only that one slot is replaced; the
                                    // other messages keep their order.
                                    list.toMutableList().also { messages -> messages[messageIndex] = updated }
                                } else {
                                    list
                                }
                            } else {
                                // The first instruction for a message id creates the message, and
                                // the newest message goes first.
                                listOf(
                                    TaskAgentMessage(
                                        conversationId = agentItem.conversationId,
                                        messageId = mutableStateOf(agentItem.messageId.value),
                                        agentList = mutableStateListOf(agentItem)
                                    )
                                ) + list
                            }
                        }
                        // Processing
                        chatTaskRepo.updatePlanState(msgId, item.sessionId, PlanType.Processing, "")
                        // This return leaves dispatchTaskMessage itself, not just the let block.
                        // With an invalid instruction there is no early return and the when simply
                        // ends.
                        return
                    }
                }
                // A clarify frame adds a whole clarify message through the repo instead of merging
                // into a list flow here.
                ChatBizType.Interact to ChatDataType.AgentClarify -> {
                    // An empty clarify list adds nothing. Each entry maps content items to type
                    // and text, and options to option, type and a default status converted by
                    // ComponentStatus.toStatus. endTime comes from the data, startTime from
                    // localMessageId, timestamp from the wrapper, and each message gets a fresh
                    // random local clarify id.
                    it.dataClarify.ifEmpty { null }?.let { content ->
                        chatTaskRepo.addTaskClarifyMessage(
                            TaskClarifyMessage(
                                conversationId = conversationId,
                                messageId = mutableStateOf(msgId),
                                clarify = mutableStateOf(content.map { dataClarify ->
                                    ClarifyData(
                                        clarifyType = dataClarify.clarifyType,
                                        title = mutableStateOf(dataClarify.title),
                                        clarifyState = mutableStateOf(ClarifyType.toDataType(dataClarify.type)),
                                        date = mutableStateOf(dataClarify.date),
                                        time = mutableStateOf(dataClarify.time),
                                        content = mutableStateOf(dataClarify.content.map { item ->
                                            OptionItem(
                                                type = mutableStateOf(item.type),
                                                text = mutableStateOf(item.text)
                                            )
                                        }),
                                        optionList = mutableStateOf(dataClarify.optionList.map { item ->
                                            OptionItem(
                                                option = mutableStateOf(item.option),
                                                type = mutableStateOf(item.type),
                                                defaultStatus = mutableStateOf(ComponentStatus.toStatus(item.defaultStatus))
                                            )
                                        }),
                                    )
                                }),
                                skipClarify = mutableStateOf(it.skipClarify),
                                endTime = mutableLongStateOf(it.endTime),
                                startTime = mutableLongStateOf(localMessageId),
                                timestamp = mutableLongStateOf(iMsg.timestamp),
                                localClarifyId = AppUtils.generateRandomUUID(),
                            )
                        )
                    }
                }
                // These four business types share one handler for agent actions that are being
                // executed.
                ChatBizType.AgentTask to ChatDataType.AgentExecuting,
                ChatBizType.Interact to ChatDataType.AgentExecuting,
                ChatBizType.Takeover to ChatDataType.AgentExecuting,
                ChatBizType.AgentTakeoverStarting to ChatDataType.AgentExecuting -> {
                    run {
                        AgentABConfigs
                        val chatTaskVersion = AgentTaskTakeoverVersion.state.value
                        if (chatTaskVersion == "v1") {
                            return@run
                        }
                    }
                    // Only an agent payload that passes valid() becomes an ActionItem. For
                    // Takeover frames the message text prefers messageV2 and falls back to message
                    // when messageV2 is empty.
                    it.dataAgent.takeIf { content -> content.valid() }?.let { component ->
                        val item = ActionItem(
                            conversationId = conversationId,
                            messageId = mutableStateOf(msgId),
                            action = mutableStateOf(ActionType.toDataType(component.action)),
                            sessionId = mutableStateOf(component.sessionId),
                            appName = mutableStateOf(component.appName),
                            packageName = mutableStateOf(component.packageName),
                            message = mutableStateOf(if (bizType == ChatBizType.Takeover) component.messageV2.ifEmpty { component.message } else component.message),
                            tips = mutableStateOf(component.tips),
                            remind = mutableStateOf(component.remind),
                            round = mutableIntStateOf(component.round),
                            interact = mutableStateOf(
                                component.interact.map { info ->
                                    ClarifyData(
                                        title = mutableStateOf(info.title),
                                        clarifyState = mutableStateOf(
                                            ClarifyType.toDataType(
                                                info.type
                                            )
                                        ),
                                        optionList = mutableStateOf(info.optionList.map {
                                            // Here it is the option entry of the interact item,
                                            // shadowing the outer data for this mapping only.
                                            OptionItem(
                                                option = mutableStateOf(it.option),
                                                type = mutableStateOf(it.type),
                                                defaultStatus = mutableStateOf(
                                                    ComponentStatus.toStatus(
                                                        it.defaultStatus
                                                    )
                                                )
                                            )
                                        })
                                    )
                                }
                            ),
                            localInteractId = AppUtils.generateRandomUUID(),
                            endTime = mutableLongStateOf(it.endTime),
                            startTime = mutableLongStateOf(localMessageId),
                        )
                        // The values are read back from the new item so the task type and the
                        // merge below use what was stored.
                        val action = item.action.value
                        val remind = item.remind.value
                        val messageId = item.messageId.value
                        // A remind value of sensitive gives Sensitive and anything else gives
                        // Idle, but a TakeoverDone action overrides both. For example action
                        // TakeoverDone with remind sensitive sets TakeOverDone.
                        val taskType = if (remind == "sensitive") TaskType.Sensitive else TaskType.Idle
                        chatTaskRepo.updateTaskType(
                            messageId,
                            if (action == ActionType.TakeoverDone) TaskType.TakeOverDone else taskType,
                            ""
                        )
                        // A TakeoverDone action only changes the task type and is not added to any
                        // agent's action list.
                        if (item.action.value != ActionType.TakeoverDone) {
                            chatTaskRepo.messageList.taskAgentList.update { list ->
                                val index = list.indexOfFirst { message -> message.messageId.value == item.messageId.value }
                                if (index != -1) {
                                    val message = list[index]
                                    // An action whose session matches an existing agent is added
                                    // to that agent.
                                    val agentIndex = message.agentList.indexOfFirst { agent -> agent.sessionId == item.sessionId.value }
                                    if (agentIndex != -1) {
                                        // The action is appended in place to the agent's state
                                        // list. The message is then rebuilt around the same
                                        // agentList, so the stored entry becomes a new object at
                                        // the same index.
                                        message.agentList[agentIndex].actionList.add(item)
                                        val updated = TaskAgentMessage(
                                            message.conversationId,
                                            mutableStateOf(message.messageId.value),
                                            mutableStateOf(message.requestId.value),
                                            message.agentList
                                        )
                                        list.toMutableList().also { messages -> messages[index] = updated }
                                    } else {
                                        // No agent exists for this session yet, so one is created
                                        // holding just this action and appended to a copied agent
                                        // list.
                                        val agentItem = AgentItem(
                                            conversationId = item.conversationId,
                                            messageId = mutableStateOf(item.messageId.value),
                                            sessionId = item.sessionId.value,
                                            actionList = mutableStateListOf(item)
                                        )
                                        val updated = TaskAgentMessage(
                                            message.conversationId,
                                            mutableStateOf(message.messageId.value),
                                            mutableStateOf(message.requestId.value),
                                            (message.agentList + agentItem).toMutableStateList()
                                        )
                                        list.toMutableList().also { messages -> messages[index] = updated }
                                    }
                                } else {
                                    // With no message for this id, a message with one agent
                                    // carrying this action is put at the front.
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
                                    ) + list
                                }
                            }
                        }
                    }
                }
                // Streamed polish text: MarkdownStart begins the text, Markdown appends a chunk,
                // MarkdownFinish ends the stream, and MarkdownInSensitive replaces the whole text.
                ChatBizType.PolishResult to ChatDataType.MarkdownStart,
                ChatBizType.PolishResult to ChatDataType.Markdown,
                ChatBizType.PolishResult to ChatDataType.MarkdownInSensitive,
                ChatBizType.PolishResult to ChatDataType.MarkdownFinish -> {
                    // Highlighted chunks are wrapped in zero-width markers before they are stored,
                    // so the markers become part of the displayed text and of the keyword map
                    // keys.
                    val content = it.content
                    // highlighted text is wrapped in zero-width markers
                    val text =  when (dataType) {
                        // For MarkdownInSensitive the insensitiveResp field is used instead of
                        // text, and no markers are added.
                        ChatDataType.MarkdownInSensitive -> content.insensitiveResp
                        else -> if (content.isHighlight) "<\u200c${content.text}\u200d>" else content.text
                    }
                    // Every polish frame cancels the waiting state on the service before the text
                    // is merged.
                    chatOnSiteService.notifyWaitingCancelled()
                    // These recompute the outer values from the same data and shadow them for the
                    // rest of this branch.
                    val bizType = ChatBizType.fromValue(it.bizType)
                    val dataType = ChatDataType.fromValue(it.dataType)
                    val message = TaskPolishMessage(
                        conversationId = conversationId,
                        messageId = mutableStateOf(msgId),
                        text = mutableStateOf(text),
                        isHighlight = mutableStateOf(content.isHighlight),
                        property = mutableStateOf(content.property),
                    ).apply {
                        // MarkdownInSensitive has no polish state of its own and falls to Idle.
                        polishState.value = when (dataType) {
                            ChatDataType.MarkdownStart -> PolishType.MarkdownStart
                            ChatDataType.Markdown -> PolishType.Markdown
                            ChatDataType.MarkdownFinish -> PolishType.MarkdownFinish
                            else -> PolishType.Idle
                        }
                    }
                    // Chunks for the same message id are merged into one stored message; the first
                    // chunk is inserted as is.
                    chatTaskRepo.messageList.taskPolishList.update { list ->
                        val index = list.indexOfFirst { other -> other.messageId.value == message.messageId.value }
                        if (index != -1) {
                            val oldMessage = list[index]
                            // MarkdownInSensitive ignores the old text and keeps only the new one.
                            val newText = if (dataType == ChatDataType.MarkdownInSensitive) {
                                message.text.value
                            } else {
                                if (dataType == ChatDataType.MarkdownStart) {
                                    // MarkdownStart clears the old text in place before the chunks
                                    // are joined. For example, old text ab with chunk c gives abc
                                    // for Markdown but only c for MarkdownStart.
                                    oldMessage.text.value = ""
                                }
                                "${oldMessage.text.value}${message.text.value}"
                            }
                            // A highlighted chunk adds its marked text as a key with its property
                            // as the value; a later chunk with the same text overwrites the
                            // earlier property.
                            val keywordMap = if (message.isHighlight.value) {
                                oldMessage.keywordMap.value + mapOf(message.text.value to message.property.value)
                            } else {
                                oldMessage.keywordMap.value
                            }
                            // The merged message keeps the old ids, card links and ref links, and
                            // takes its state, highlight flag and property from the latest chunk.
                            val updated = TaskPolishMessage(
                                oldMessage.conversationId,
                                mutableStateOf(oldMessage.messageId.value),
                                mutableStateOf(oldMessage.requestId.value),
                                mutableStateOf(message.polishState.value),
                                mutableStateOf(newText),
                                mutableStateOf(message.isHighlight.value),
                                mutableStateOf(message.property.value),
                                mutableStateOf(keywordMap),
                                oldMessage.cardLinks,
                                oldMessage.refLinks
                            )
                            // Only the merged message's slot is replaced, so its position in the
                            // list does not change.
                            list.toMutableList().also { messages -> messages[index] = updated }
                        } else {
                            // The first chunk for a message id is stored as is at the front of the
                            // list.
                            listOf(message) + list
                        }
                    }
                }
                // A ref link is attached to the polish message that is already streaming for this
                // id.
                ChatBizType.PolishResult to ChatDataType.RefLink -> {
                    // Only the ref URL is kept from the data for a ref link.
                    val item = TaskRefLinkItem(it.content.refUrl)
                    // A message matches only when both conversation and message id agree; with no
                    // match the link is dropped.
                    chatTaskRepo.messageList.taskPolishList.update { list ->
                        list.firstOrNull { message ->
                            message.conversationId == conversationId && message.messageId.value == msgId
                        }?.let { message ->
                            message.refLinks.add(item)
                            // zero-width marker for the appended link
                            message.text.value = message.text.value + "<\u200e>"
                        }
                        // The same list instance is returned, and a StateFlow does not emit an
                        // equal value, so the change reaches readers only through the mutated link
                        // list and text state.
                        list
                    }
                }
                // A card link is attached to the polish message that is already streaming for this
                // id.
                ChatBizType.PolishResult to ChatDataType.CardLink -> {
                    // The card keeps the picture, page and tool fields from the data.
                    val item = TaskCardLinkItem(
                        picUrl = it.content.picUrl,
                        pageUrl = it.content.pageUrl,
                        title = it.content.title,
                        mcpIcon = it.content.mcpIcon,
                        mcpName = it.content.mcpName,
                    )
                    // Matching and in-place mutation work as in the RefLink branch: both ids must
                    // agree, and a card with no matching message is dropped.
                    chatTaskRepo.messageList.taskPolishList.update { list ->
                        list.firstOrNull { message ->
                            message.conversationId == conversationId && message.messageId.value == msgId
                        }?.let { message ->
                            message.cardLinks.add(item)
                            // zero-width marker for the appended link
                            message.text.value = message.text.value + "<\u200f>"
                        }
                        // Returning the unchanged list leaves the flow value as it was; the card
                        // shows up through the mutated state objects.
                        list
                    }
                }
                // Maps the finish reason of a sub-task to its plan state: Canceled gives Skip,
                // Finished gives Done, Error and Disconnect both give Error, and Timeout gives
                // TimeOut. The finish message is passed along each time.
                ChatBizType.AgentNotify to ChatDataType.SubTaskDone -> {
                    val sessionId = it.sessionId
                    val type = ReasonType.toDataType(it.reason)
                    val message = it.finishMessage
                    // A frame without a session id cannot name a plan entry and is ignored.
                    if (sessionId.isNotEmpty()) {
                        // Reasons not listed here leave the plan state untouched.
                        when(type) {
                            ReasonType.Canceled -> {
                                chatTaskRepo.updatePlanState(msgId, sessionId, PlanType.Skip, message)
                            }
                            ReasonType.Finished -> {
                                chatTaskRepo.updatePlanState(msgId, sessionId, PlanType.Done, message)
                            }
                            ReasonType.Error -> {
                                chatTaskRepo.updatePlanState(msgId, sessionId, PlanType.Error, message)
                            }
                            ReasonType.Timeout -> {
                                chatTaskRepo.updatePlanState(msgId, sessionId, PlanType.TimeOut, message)
                            }
                            ReasonType.Disconnect -> {
                                chatTaskRepo.updatePlanState(msgId, sessionId, PlanType.Error, message)
                            }
                            else -> {}
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
