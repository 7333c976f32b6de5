/*
 * Pairs the workspace flip switch with whether the workspace is flipped; the empty companion lets
 * extension members attach.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class ChatWorkspaceAutoFlipUiState(
    val workspaceFlipSwitch: Boolean,
    val workspaceFlipped: Boolean
) {
    companion object
}
