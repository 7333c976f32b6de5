/*
 * Keeps the chat screen's bottom task card and the plan items of assistant messages in step with
 * the task repository. It writes into the ChatIntent taken from the chat screen's Koin scope. Two
 * coroutines, started at construction, watch the repository's task state list and task plan list.
 * On each emission they find the chat's latest message id and look up its task state. A state
 * change only fills the card's planning look, while a plan change puts the parsed plan on the card
 * and refreshes every assistant message's plan item. UI events only feed analytics.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.uistate.Desc
import com.obvivan.agent.compose.chat2.ui.uistate.PointColor
import com.obvivan.agent.compose.chat2.ui.uistate.Snapshot
import com.obvivan.agent.compose.chat2.ui.uistate.TitleColor
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.ext.toTaskPlane
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.util.collectWithoutReplay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class ChatTaskPlanViewModel : BaseViewModel<ChatIntent>() {

    private val chatScreenScope: Scope = ChatScreenDiManager.getScope()

    /**
     * The intent comes from the chat screen scope, while the two repositories below are resolved
     * lazily through inject().
     */
    private val intent: ChatIntent = chatScreenScope.get()

    private val chatRepo: ChatRepo by inject()

    private val taskRepo: ChatTaskRepo by inject()

    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatIntent {
        // Keyed on Unit, so collection starts once when this composable enters composition and is
        // not restarted on recomposition.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is ChatTaskPlanEvent.ClickTaskPlanCard -> {
                        // Only expanding the card is tracked; clicks that collapse it send
                        // nothing.
                        if (it.isExpanded) {
                            AgentTracker("check_task_plan").track()
                        }
                    }
                }
            }
        }
        return intent
    }

    init {
        viewModelScope.launch {
            taskRepo.messageList.taskStateList.collectWithoutReplay {
                // The latest message decides which task state and plan are shown; with no last
                // message the lookup uses an empty id.
                val lastMsgId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
                val taskState = taskRepo.findTaskState(lastMsgId).taskState
                updateChatTaskCardUi(taskState)
            }
        }
        viewModelScope.launch {
            taskRepo.messageList.taskPlanList.collectWithoutReplay {
                val lastMsgId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
                val taskState = taskRepo.findTaskState(lastMsgId).taskState
                // Only the plan of the latest message can reach the card; plans of earlier
                // messages are skipped here.
                val curTaskPlane = it.firstOrNull { it.messageId.value == lastMsgId }
                updateChatTaskCardTaskPlaneUi(taskState, curTaskPlane)
                // Runs after every plan emission, even when the early return left the card
                // unchanged.
                updateAssistantChatPlanItem()
            }
        }
    }

    private fun updateAssistantChatPlanItem() {
        // Assistant messages with no plan message in the repository keep their current
        // planMessageItem.
        intent.messageList.filterIsInstance<AssistantChatMessage>().forEach {
            taskRepo.findPlanMessage(it.messageId.value)?.let { message ->
                it.planMessageItem.value = message
            }
        }
    }

    private fun updateChatTaskCardTaskPlaneUi(
        taskState: TaskType,
        curTaskPlane: TaskPlanMessage?
    ) {
        VLOG.log(
            TAG,
            "updateChatTaskCardTaskPlaneUi()-->taskState:${taskState}, curTaskPlane:${curTaskPlane}",
            true
        )
        // Nothing changes until the latest message has a plan and its task has started; a later
        // state change alone does not apply the plan, since the state collector calls only
        // updateChatTaskCardUi.
        if (curTaskPlane == null || !taskState.isStarted()) return

        val taskPlaneInfo = curTaskPlane.toTaskPlane()
        // If toTaskPlane yields null, the card keeps its previous state.
        if (taskPlaneInfo != null) {
            val oldTaskCardState = intent.bottomBarTaskCardViewState.value
            // The copy clears the description that the Plan state set and keeps every other field,
            // such as visibility and title.
            val newTaskCardState = oldTaskCardState.copy(
                desc = Desc.Null,
                taskPlan = taskPlaneInfo
            )
            intent.bottomBarTaskCardViewState.value = newTaskCardState
        }
    }

    private fun updateChatTaskCardUi(taskState: TaskType) {
        val oldTaskCardState = intent.bottomBarTaskCardViewState.value

        // Despite its name, this is true while the recommendation view is shown, so the card is
        // made visible only when that view is hidden.
        val isRecommendTaskNotShow = intent.recommendTaskViewState.value.show

        when (taskState) {
            TaskType.Plan -> {
                // Card fields are set only for TaskType.Plan; every other state leaves the card as
                // it is.
                val newTaskCardState = oldTaskCardState.copy(
                    visible = !isRecommendTaskNotShow,
                    snapshot = Snapshot.Vm(1),
                    titleResId = R.string.chat_task_card_plan_title,
                    titleColor = TitleColor.ColorNormal,
                    pointColor = PointColor.Success,
                    desc = Desc.Resource(R.string.chat_task_card_plan_desc)
                )
                intent.bottomBarTaskCardViewState.value = newTaskCardState
            }
            else -> {}
        }
    }
}
