/*
 * Draws the task source view of an assistant message by handing it straight to ChatTaskSource.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.Composable

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage

internal class TaskAssistantMessageChatContent(
    private val message: AssistantChatMessage,
) {
    @Composable
    operator fun invoke() {
        ChatTaskSource(message)
    }
}
