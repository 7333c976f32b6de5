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
 * Uses the same guide_ac_done_btn string as acPermissionDoneButtonContent, so editing that
 * resource relabels both buttons at once.
 */
internal val floatingPermissionDoneButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.guide_ac_done_btn),
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp
            )
        )
    }
