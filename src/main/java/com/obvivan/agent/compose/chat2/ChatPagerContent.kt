/*
 * Chooses what to draw for one pager page. Page 1 shows the workspace; every other index shows the
 * chat list, the voice-input animation and, while the countdown text is non-empty, a toast. All of
 * this is read from the ChatIntent state holder. Workspace visibility changes and back presses go
 * out through eventHandler as ChatEvents, while clarify events from the chat list go through
 * onClarify.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.ui.uistate.ChatScreenPageState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWorkspaceUiState
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chat2.viewmodel.ChatScreenViewModel
import com.obvivan.agent.compose.ui.ComposeToastBox

/**
 * 内容对应 [ChatScreen] 中 Pager 内容（PageState + workspace 取状态）
 */
@Composable
internal fun BoxScope.ChatPagerContent(
    page: Int,
    viewModel: ChatScreenViewModel,
    listState: LazyListState,
    intent: ChatIntent,
    eventHandler: (Event) -> Unit,
    onClarify: (Event) -> Unit,
) {
    // Only index 1 maps to WorkSpace, so any other index falls back to Chat: page 0 gives Chat,
    // and so would page 2.
    val pageState = if (page == 1) {
        ChatScreenPageState.WorkSpace
    } else {
        ChatScreenPageState.Chat
    }
    when (pageState) {
        ChatScreenPageState.Chat -> {
            ChatScreenInternal(viewModel, listState, onClarify)
            VoiceInputAnimationScreen(
                Modifier,
                intent.voiceInputState,
                intent.userVoiceVolume
            )
            val recordCountDown = intent.recordCountDown
            // An empty countdown string means no recording countdown is running, so no toast is
            // composed. A value such as a remaining-seconds string shows the toast on top of the
            // chat.
            if (recordCountDown.value.isNotEmpty()) {
                ComposeToastBox(recordCountDown.value)
            }
        }
        ChatScreenPageState.WorkSpace -> {
            val workspaceState = intent.workspaceState.value
            // Visibility changes and the back action go to eventHandler as ChatEvents.
            ChatScreenWorkspace(
                viewModel,
                (workspaceState as ChatWorkspaceUiState).workspace,
                remember(eventHandler) { { visible: Boolean -> eventHandler(ChatEvents.ChatWorkspacePageVisible(visible)) } },
                remember(eventHandler) { { eventHandler(ChatEvents.ExitEvent) } }
            )
        }
    }
}
