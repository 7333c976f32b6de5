/*
 * Click handler for a user message that, when invoked, sends a ResendFailedMessage event carrying
 * that message's id to onEvent.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents

internal class ResendFailedClick(
    private val onEvent: (ChatEvents) -> Unit,
    private val message: UserChatMessage
) : Function0<Unit> {
    override fun invoke() {
        onEvent(ChatEvents.ResendFailedMessage(message.messageId.value))
    }
}
