/*
 * Turns the observable fields of one assistant message into the value that a task step shows,
 * choosing the rule by kind. Each call reads the current value of the states its branch touches,
 * so a caller inside composition or derivedStateOf observes only those states. Kinds 0 to 2 return
 * a TaskStepState, kind 3 returns a list and kind 4 and above return a Boolean.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.TaskStepState
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.websearch.data.WebSearchType

/**
 * Derives a step value from [message]:
 * 0 web search state, 1 clarify state, 2 task state, 3 active plan items,
 * 4 whether the polish result has cards with pictures, otherwise whether the web search result has.
 */
class StepStateProvider(private val message: AssistantChatMessage, private val kind: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Idle maps to Processing rather than Idle. Canceling already counts as Failed
                // before the cancellation finishes.
                when (message.webSearchMessageState.value) {
                    WebSearchType.Idle, WebSearchType.Start -> TaskStepState.Processing
                    WebSearchType.Complete -> TaskStepState.Success
                    WebSearchType.Canceling, WebSearchType.Failed, WebSearchType.Canceled -> TaskStepState.Failed
                }

            }
            1 -> {
                if (message.clarifiedState.value) TaskStepState.Success
                else TaskStepState.Idle
            }
            // A task in progress takes precedence over completion. Completion alone is not enough:
            // the agent message must also have a non-empty id, otherwise the step stays Idle.
            2 -> {
                if (message.messageTaskTypeState.value.tasking()) TaskStepState.Processing
                else if (message.messageTaskTypeState.value.complete()
                    && message.agentMessageItem.value.messageId.value.isNotEmpty()
                ) TaskStepState.Success
                else TaskStepState.Idle
            }
            // Keeps plans in every state except Idle, in list order; an empty plan list gives an
            // empty list.
            3 -> {
                message.planMessageItem.value.planList
                    .filter {
                        it.planState.value != PlanType.Idle
                    }
            }
            // True only when polishing is complete and at least one card link has a non-empty
            // picUrl. For example, three links that all have an empty picUrl give false.
            4 -> {
                if (
                    message.polishMessageItem.value.polishState.value.complete()
                    && (message.polishMessageItem.value.cardLinks.isNullOrEmpty().not()
                            && message.polishMessageItem.value.cardLinks.any { it.picUrl.isNotEmpty() })
                ) {
                    true
                } else {
                    false
                }

            }
            else -> {
                // This branch serves kind 5 and any other value, and applies the same picture test
                // to the web search result.
                if (
                    message.webSearchResultState.value.complete()
                    && (message.webSearchResultItem.value.cardLinks.isNullOrEmpty().not()
                            && message.webSearchResultItem.value.cardLinks.any { it.picUrl.isNotEmpty() })
                ) {
                    true
                } else {
                    false
                }

            }
        }
    }

}
