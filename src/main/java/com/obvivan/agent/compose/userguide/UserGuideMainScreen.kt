package com.obvivan.agent.compose.userguide

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R

/**
 * A top-level val holds one lambda for every call site. Its style matches the two other guide
 * buttons, so restyle all three together.
 */
internal val userGuideMainButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.user_guide_main_btn),
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp
            )
        )
    }
