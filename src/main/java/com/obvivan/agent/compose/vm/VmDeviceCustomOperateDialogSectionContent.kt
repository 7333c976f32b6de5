/*
 * Fills a column with a badge, a faint white divider and a quality options row, handing index to
 * the row as the selected option and onSelect as its selection callback.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

internal class VmDeviceCustomOperateDialogSectionContent(
    private val index: Int,
    private val onSelect: (Int) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        VmRoundedBadge(text = stringResource(2131886989))
        HorizontalDivider(color = Color.White.copy(alpha = 0.08f))
        VmQualityOptionsRow(selectedQualityIndex = index, onQualityOptionSelected = onSelect)
    }
}
