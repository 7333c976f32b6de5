/*
 * Shows the workspace variant of the chat title bar, reading the workspace page state from the
 * stored ui state and passing its task and VM state on.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.obvivan.agent.compose.chat2.ui.uistate.ChatTitleBarUiState

internal class ChatTitleBarWorkspaceContent(
    private val uiState: ChatTitleBarUiState,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        val workspace = uiState.workspacePageUiState
        ChatScreenTitleBarWorkspace(
            currentTaskState = workspace.taskState,
            vmState = workspace.vmState,
        )
    }
}
