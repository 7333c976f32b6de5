/*
 * Builds the custom section of the operation dialog in a column: a toggle row, a faint divider,
 * then a row with a switch. The toggle row's icon and title follow checked. Its click goes through
 * CustomToggleModifier, and the second row passes enabled and onSelect on to
 * VmDeviceCustomOperateDialogSwitchContent.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.obvivan.agent.R

/**
 * 自定义分区内容组合器
 * 用于构建自定义操作弹窗分区的内容
 */
internal class CustomSectionContent(
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
    private val enabled: Boolean,
    private val onSelect: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke(colScope: ColumnScope) {
        VmDialogRow(
            modifier = Modifier.composed {
                // Modifier.composed provides the composition that the remember inside
                // CustomToggleModifier needs. A click reports the negated checked value captured
                // here, so checked true leads to onCheckedChange(false).
                CustomToggleModifier(onCheckedChange, checked).invoke(this)
            },
            iconRes = if (checked) R.drawable.ic_vm_toggle_on else R.drawable.ic_vm_toggle_off,
            title = stringResource(if (checked) R.string.vm_custom_enabled else R.string.vm_custom)
        )
        HorizontalDivider(
            color = Color.White.copy(alpha = 0.08f)
        )
        VmDialogRow(
            iconRes = R.drawable.ic_vm_custom,
            title = stringResource(R.string.vm_select_model),
            content = {
                VmDeviceCustomOperateDialogSwitchContent(enabled, onSelect).invoke()
            }
        )
    }
}
