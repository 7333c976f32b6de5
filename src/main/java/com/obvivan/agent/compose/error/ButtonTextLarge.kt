package com.obvivan.agent.compose.error

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 按钮文本 大
 *
 */
internal val buttonTextLarge: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = com.obvivan.agent.R.string.error_retry),
        style = TextStyle(
            fontSize = 17.sp,
            fontWeight = FontWeight(500),
            lineHeight = 24.sp,
        )
    )
}
