package com.obvivan.agent.compose.error

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 按钮文本 小
 *
 */
internal val buttonTextSmall: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = com.obvivan.agent.R.string.error_button_small),
        style = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight(500),
            lineHeight = 24.sp,
        )
    )
}
