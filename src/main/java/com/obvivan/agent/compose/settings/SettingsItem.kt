package com.obvivan.agent.compose.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A profile row: title on the left, optional value on the right. It is a SettingsItemWithRightText
 * under the names the profile rows use.
 */
@Composable
internal fun SettingsItem(
    title: String,
    value: String? = null,
    showArrow: Boolean = true,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    showDivider: Boolean = true,
    backgroundColor: Color,
    onClick: () -> Unit,
) {
    SettingsItemWithRightText(
        leftText = title,
        rightText = value,
        showArrow = showArrow,
        isFirst = isFirst,
        isLast = isLast,
        showDivider = showDivider,
        backgroundColor = backgroundColor,
        onGoClick = onClick,
    )
}
