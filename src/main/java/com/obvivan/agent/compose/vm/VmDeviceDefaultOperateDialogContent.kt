/*
 * Renders a lock row and a delete-switch row for a bottom menu. It keeps no state: the caller
 * supplies both flags and must change them in its callbacks for the rows to update.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.obvivan.agent.R

/**
 * 云手机操作底部菜单内容。
 */
@Composable
internal fun ColumnScope.VmDeviceDefaultOperateDialogContent(
    isLocked: Boolean,
    onLockClick: (Boolean) -> Unit,
    isDeleteEnabled: Boolean,
    onDeleteClick: (Boolean) -> Unit,
) {
    // Passes the current isLocked, not its inverse, so the caller decides the new state.
    VmDialogRow(
        modifier = Modifier.noRippleClick { onLockClick(isLocked) },
        iconRes = if (isLocked) {
            R.drawable.ic_lock
        } else {
            R.drawable.ic_unlock
        },
        title = stringResource(id = if (isLocked) {
            R.string.cloud_phone_unlock
        } else {
            R.string.cloud_phone_lock
        }),
    )

    HorizontalDivider(
        color = Color.White.copy(alpha = 0.08f),
    )

    // onDeleteClick gets the switch's new checked value.
    VmDialogRow(
        iconRes = R.drawable.ic_message,
        title = stringResource(id = R.string.delete_action),
        content = {
            Switch(
                checked = isDeleteEnabled,
                onCheckedChange = onDeleteClick,
            )
        },
    )
}
