/*
 * Draws one chat message, choosing its composable from the role parsed out of data.role. User
 * messages are drawn after a TimelineDivider that receives the index and the whole message list.
 * Assistant messages have no divider. In both branches data is cast to the concrete message class,
 * so a message whose role and class disagree throws ClassCastException.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.ChatMessage
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.ui.ChatRole
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel

class ChatListMessageContent(
    val intent: ChatIntent,
    val this_ColumnScope: ColumnScope,
    val viewModel: ChatScreenViewModel
) {
    @Composable
    operator fun invoke(index: Int, data: ChatMessage) {
        when (ChatRole.fromRoleName(data.role)) {
            ChatRole.User -> {
                TimelineDivider(index, intent.messageList)
                UserMessageItem(
                    this_ColumnScope,
                    index,
                    data as UserChatMessage,
                    viewModel,
                )
            }
            ChatRole.Assistant -> {
                AssistantMessageItem(
                    this_ColumnScope,
                    index,
                    data as AssistantChatMessage,
                    viewModel,
                )
            }
        }
    }
}
