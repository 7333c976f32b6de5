/*
 * Lays out one assistant task message top to bottom: step preview, web search items, interaction
 * card, device start status, execution item and option card, with 12 dp spacers. The task
 * callbacks pass through unchanged to the cards.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.vm.type.VmDeviceState

internal class TaskAssistantMessageRenderLambda4(
    private val message: AssistantChatMessage,
    private val chatIntent: ChatIntent,
    private val onTaskStart: (Event) -> Unit,
    private val onTaskStop: (Event) -> Unit,
    private val onTaskCancel: (Event) -> Unit,
    private val onTaskRetry: (Event) -> Unit,
    private val onTaskDetail: (Event) -> Unit,
) {
    @Composable
    operator fun invoke() {
        TaskStepPreview(message)
        ChatWebSearchItems(Modifier, message)
        ChatInteractedCard(message, onTaskStart, onTaskStop, onTaskCancel)
        // The flag is true only for the newest message: with ids 3, 4, 5 in messageList, message 5
        // gets true and 4 false. last() throws on an empty list, and each cast throws if its state
        // holds another type.
        ChatVmDeviceStartingDisplayExpend(
            message.messageTaskTypeState.value as TaskType,
            message.vmDeviceState.value as VmDeviceState,
            chatIntent.messageList.last().messageId.value == message.messageId.value
        )
        Spacer(Modifier.height(12.dp))
        ChatAgentExecuteItem(Modifier, message)
        ChatOptCard(message, chatIntent, onTaskStart, onTaskStop, onTaskCancel, onTaskRetry, onTaskDetail)
        Spacer(Modifier.height(12.dp))
    }
}
