/*
 * Renders the live status area of a task-driven assistant message, choosing its content from the
 * message's current TaskType. While the task type is not complete, a step preview is drawn above
 * and a 12dp spacer below. In the when, only WebSearching and VmExecuting add content of their
 * own; every other branch is empty. For every type, ChatOptCard then receives the message, the
 * intent and the five event callbacks. The VM device card also learns whether this message is the
 * last one in the intent's list.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.ui.theme.LocalAgentColors


internal class TaskAssistantMessageStatusContent(
    private val message: AssistantChatMessage,
    private val intent: ChatIntent,
    private val onRetry: (Event) -> Unit,
    private val onCancel: (Event) -> Unit,
    private val onConfirm: (Event) -> Unit,
    private val onSkip: (Event) -> Unit,
    private val onDismiss: (Event) -> Unit,
) {
    @Composable
    operator fun invoke() {
        val messageTask = message
        // 没有进入结束/终止阶段，就进入步骤占位阶段
        if (!messageTask.messageTaskTypeState.value.complete()) {
            TaskStepPreview(messageTask)
        }
        val messageItem = messageTask
        // Every listed type has its own branch, so new content for a single state belongs in the
        // matching branch.
        when (messageItem.messageTaskTypeState.value) {
            TaskType.Idle -> {
            }

            TaskType.Detect -> {
            }

            TaskType.WebSearching -> {
                // Only the web search state passes the collected search items on to the snapshot.
                ChatWebSearchSnapshot(message.webSearchMessageItems)
            }

            TaskType.WebSearchMarkdown -> {
            }

            TaskType.Clarify, TaskType.ClarifyDone -> {
            }

            TaskType.Plan -> {
            }

            // The two padding calls add up: 12dp on both sides, plus another 26dp at the start, so
            // the text begins 38dp in.
            TaskType.VmExecuting -> {
                // 执行中的plan(大类步骤)

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 12.dp)
                        .padding(start = 26.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    val plan = messageTask.planMessageItem.value
                    val planList = plan.planList
                    // Each plan whose state reports processing has its instruction drawn. Several
                    // lines appear if more than one plan is processing at once, and none appear if
                    // no plan is.
                    planList.forEach {
                        if (it.planState.value.processing()) {
                            Text(
                                text = it.instruction.value,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                style = TextStyle(
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.W400,
                                    lineHeight = 24.sp,
                                ),
                                color = LocalAgentColors.current.planText
                            )
                        }
                    }
                    // Only the first action of the first agent is shown. With no agents or no
                    // actions, the null-checked calls give null and neither item is drawn.
                    val agent = messageTask.agentMessageItem.value.agentList.firstOrNull()
                    val action = agent?.actionList?.firstOrNull()
                    if (action != null) {
                        AgentActionItem(action.action.value)
                        AgentNotInstalledAppTips(action)
                    }
                }
            }

            TaskType.TakeOver -> {
            }

            TaskType.TakeOverStarting -> {
            }

            TaskType.TakeOverDone -> {
            }

            TaskType.Interact -> {
            }

            TaskType.InteractDone -> {
            }

            TaskType.Sensitive -> {
            }

            TaskType.SensitiveDone -> {
            }

            TaskType.AgentMarkdown -> {

            }

            TaskType.Canceling -> {
            }

            TaskType.Canceled -> {
            }

            TaskType.Failed -> {
            }

            TaskType.Finish -> {
            }

            TaskType.VmTimeout -> {
            }

            TaskType.VmFatal -> {
            }
        }

        // The arguments are positional, so their order has to match ChatOptCard's parameters.
        ChatOptCard(
            message,
            intent,
            onRetry,
            onCancel,
            onConfirm,
            onSkip,
            onDismiss
        )

        // The third argument is true only when this message's id equals the id of the last message
        // in intent.messageList. last() throws if that list is empty.
        ChatVmDeviceStartingDisplayCollapse(
            messageTask.messageTaskTypeState.value,
            messageTask.vmDeviceState.value,
            intent.messageList.last().messageId.value == message.messageId.value
        )

        // 没有进入结束/终止阶段，就进入步骤占位阶段
        if (!messageTask.messageTaskTypeState.value.complete()) {
            // Uses the same check as the preview at the top, so the 12dp gap appears and
            // disappears together with it.
            Spacer(Modifier.height(12.dp))
        }
    }
}
