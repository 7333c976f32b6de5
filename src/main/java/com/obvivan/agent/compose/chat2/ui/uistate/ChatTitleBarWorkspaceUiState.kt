/*
 * Workspace section of the title bar: a visibility flag plus task and VM device states, either of
 * which may be null.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.vm.type.VmDeviceState

data class ChatTitleBarWorkspaceUiState(
    val visible: Boolean,
    val taskState: TaskType?,
    val vmState: VmDeviceState?
)
