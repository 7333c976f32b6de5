/*
 * Lays out the model-selection part of the default operation dialog in a column: a row with a
 * rounded badge, a faint divider, then the quality options row. index marks the selected option,
 * and onSelect receives the index the user picks. Both values pass unchanged to
 * VmQualityOptionsRow.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obvivan.agent.R

/**
 * 默认操作弹窗中选项分区的内容组合器：标题徽标、分隔线与选项行
 */
internal class DefaultQualitySectionContent(
    private val index: Int,
    private val onSelect: (Int) -> Unit
) {
    @Composable
    operator fun invoke(colScope: ColumnScope) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VmRoundedBadge(text = stringResource(R.string.vm_model_selection))
        }
        // White at 8% alpha keeps the divider faint, the same as the divider in the custom
        // section.
        HorizontalDivider(
            color = Color.White.copy(alpha = 0.08f)
        )
        VmQualityOptionsRow(
            selectedQualityIndex = index,
            onQualityOptionSelected = onSelect
        )
    }
}
