/*
 * Builds the default section of the operation dialog as one row with the default icon and title.
 * Tapping the row calls onClick through DefaultClickModifier. The modifier is created inside
 * Modifier.composed, so its remembered interaction source has a composition to live in.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import com.obvivan.agent.R

/**
 * 默认分区内容组合器
 * 用于构建默认操作弹窗分区的内容
 */
internal class DefaultSectionContent(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(colScope: ColumnScope) {
        VmDialogRow(
            modifier = Modifier.composed {
                DefaultClickModifier(onClick).invoke(this)
            },
            iconRes = R.drawable.ic_vm_default,
            title = stringResource(R.string.vm_default)
        )
    }
}
