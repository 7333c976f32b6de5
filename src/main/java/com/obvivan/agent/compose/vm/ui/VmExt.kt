/*
 * Draws a small tappable notice chip. Its background fades from transparent on the left to the
 * theme's card colour on the right. It holds 12sp text in the secondary text colour.
 */
package com.obvivan.agent.compose.vm.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * 接管页隐私提示：文字铺在自左向右渐显的背景上。
 * The box grows with the text up to maxWidth; while maxWidth is still 0.dp (not measured yet) the
 * width is left to the modifier. A tap anywhere on it calls onClick.
 */
@Composable
fun growBgLinearGradient(
    modifier: Modifier,
    maxWidth: Dp,
    notice: String,
    onClick: () -> Unit
) {
    // Modifier order matters here. The width cap comes first, so clipping, the gradient and the
    // click area all share the capped bounds. Padding comes last, so it sits inside both the
    // gradient and the tappable area. The caller's modifier is applied before all of these.
    Box(
        modifier = modifier
            .then(if (maxWidth > 0.dp) Modifier.widthIn(max = maxWidth) else Modifier)
            .clip(RoundedCornerShape(8.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(Color.Transparent, LocalAgentColors.current.cardBackground)
                )
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp)
    ) {
        // Once the width cap is reached, long notices wrap onto further 17sp lines instead of
        // widening the box.
        Text(
            text = notice,
            color = LocalAgentColors.current.textSecondary,
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 17.sp
            )
        )
    }
}
