/*
 * Draws an optional rounded tag with a faint horizontal gradient that tells the user the expected
 * wait and how many people are queuing. It is built with a visibility flag and two ready-made
 * display strings, then invoked inside a BoxWithConstraints, whose scope supplies the width used
 * to size the gradient. When the flag is false, nothing is emitted at all.
 */
package com.obvivan.agent.compose.waiting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

internal class GradientTagContent(
    private val showTag: Boolean,
    private val waitTime: String,
    private val queueCount: String
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        if (showTag) {
            // The gradient spans the parent's maximum width in pixels, not the tag's own width.
            // For example, with maxWidth 300 px and a 200 px tag, the tag's right edge sits
            // two-thirds of the way between the two colours. Both colours are drawn at 0.15 alpha.
            val tagWidth = scope.constraints.maxWidth.toFloat()
            val gradientBrush = Brush.linearGradient(
                listOf(Color(4294945930L).copy(0.15f), Color(4294671176L).copy(0.15f)
                ),
                Offset(0f, 0f),
                Offset(tagWidth, 0f)
            )
            // The corner sizes are given in topStart, topEnd, bottomEnd, bottomStart order, so
            // only the bottom-start corner is square. The background is applied before the
            // padding, so the tinted area includes the 12 by 4 dp inset.
            Box(
                modifier = Modifier
                    .background(
                        brush = gradientBrush,
                        shape = RoundedCornerShape(
                            17.dp, 17.dp, 17.dp, 0.dp
                        )
                    )
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Both variable values are inserted exactly as given, and queueCount gets the
                // people suffix appended. Only these two spans change colour; the surrounding
                // fixed text uses the theme's tagTextColor from the Text below.
                val annotatedText = buildAnnotatedString {
                    append("预计等待 ")
                    withStyle(
                        SpanStyle(
                            color = Color(4294933289L), fontWeight = FontWeight.W500
                        )
                    ) {
                        append(waitTime)
                    }
                    append("，共 ")
                    withStyle(
                        SpanStyle(
                            color = Color(4294933289L), fontWeight = FontWeight.W500
                        )
                    ) {
                        append(queueCount + "人")
                    }
                    append(" 正在排队")
                }
                Text(
                    text = annotatedText,
                    color = LocalAgentColors.current.tagTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
    }
}
