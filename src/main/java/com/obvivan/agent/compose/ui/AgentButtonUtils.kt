package com.obvivan.agent.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * A one-line text button filled with a single colour. Without colours it draws white text on the
 * dark 0xFF292929 fill; enabled only decides whether taps reach onClick, the colours stay as passed.
 */
@Composable
fun ColoredAgentButton(
    modifier: Modifier,
    enabled: Boolean = true,
    text: String,
    textStyle: TextStyle,
    textColor: Color = Color.White,
    buttonColor: Color = Color(0xFF292929),
    onClick: () -> Unit
) {
    // Clipped before the background so the fill and the ripple share the 16dp rounded shape.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(buttonColor)
            .clickable(enabled = enabled, onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = textStyle,
            color = textColor
        )
    }
}

/**
 * A one-line text button on a diagonal gradient from the theme's primary to its tertiary colour.
 * When disabled the gradient gives way to the flat disabled tint and taps are ignored.
 */
@Composable
fun GradientAgentButton(
    modifier: Modifier,
    enabled: Boolean,
    text: String,
    style: TextStyle,
    onClick: () -> Unit
) {
    val scheme = MaterialTheme.colorScheme
    val disabled = scheme.onSurface.copy(alpha = 0.12f)
    val gradient = if (enabled) listOf(scheme.primary, scheme.tertiary) else listOf(disabled, disabled)
    // The gradient runs from the top-left corner to Offset.Infinite, which stretches it across the
    // whole box whatever its size.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.linearGradient(gradient, start = Offset.Zero, end = Offset.Infinite))
            .clickable(enabled = enabled, onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        // A colour set in the caller's style wins; otherwise the text takes the on-primary colour.
        Text(
            text = text,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style,
            color = style.color.takeOrElse { scheme.onPrimary }
        )
    }
}
