/*
 * Passes the game mode, the restore toggle's source and target indices, its retry count, and the
 * confirm and cancel callbacks unchanged to VmWorkspaceModeSheetCustom at full width.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.vm.type.VmGameMode

@Composable
private fun ColumnScope.VmWorkspaceModeBottomSheetContent(
    mode: VmGameMode,
    toggleRestoreSourceIndex: Int,
    toggleRestoreTargetIndex: Int,
    toggleRestoreRetryCount: Int,
    onRestoreModeConfirm: () -> Unit,
    onRestoreModeCancel: () -> Unit,
) {
    // The ColumnScope receiver means this can only be called inside a Column; it adds no state or
    // logic of its own.
    VmWorkspaceModeSheetCustom(
        modifier                    = Modifier.fillMaxWidth(),
        mode                        = mode,
        toggleRestoreSourceIndex    = toggleRestoreSourceIndex,
        toggleRestoreTargetIndex    = toggleRestoreTargetIndex,
        toggleRestoreRetryCount     = toggleRestoreRetryCount,
        onRestoreModeConfirm        = onRestoreModeConfirm,
        onRestoreModeCancel         = onRestoreModeCancel,
    )
}
