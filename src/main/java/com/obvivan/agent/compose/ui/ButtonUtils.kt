/*
 * Draws a rounded, clickable box holding one centered line of text, offered as three AgentButton
 * overloads that differ in where their colors come from. The first takes its fill and text color
 * from the LocalAgentColors theme and the enabled flag. The second takes explicit colors, adds a
 * border and is always clickable. The third takes explicit colors, with theme defaults, and has no
 * border. Each overload applies the caller's modifier first and then adds clipping, fill and click
 * handling.
 */
package com.obvivan.agent.compose.ui

import com.obvivan.agent.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun AgentButton(
    modifier: Modifier,
    enabled: Boolean,
    text: String,
    style: TextStyle,
    onClick: () -> Unit
) {
    val colors = LocalAgentColors.current
    // Both gradient stops hold the same color, so the brush paints a flat fill: primaryButtonColor
    // when enabled is true, secondaryButtonColor when it is false.
    val gradient = if(enabled) listOf(colors.primaryButtonColor, colors.primaryButtonColor)
    else listOf(colors.secondaryButtonColor, colors.secondaryButtonColor)
    // The clip comes before clickable, so the press indication is drawn inside the rounded
    // corners.
    Box(
        modifier=modifier.clip(RoundedCornerShape(14.dp))
            .background(
                Brush.linearGradient(gradient, start = Offset.Zero, end = Offset.Infinite),
                RoundedCornerShape(16.dp)
            )
            .clickable(
                enabled = enabled,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Because maxLines is 1, text too long for the width is cut off rather than wrapped.
        Text(
            text = text,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style,
            color = colors.buttonTextColor
        )
    }
}

@Composable
fun AgentButton(
    modifier: Modifier,
    text: String,
    style: TextStyle,
    textColor: Color,
    borderColor: Color,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    // The border comes after the background, so it draws over the fill. It uses the same corner
    // dimension as the clip, so the outline follows the clipped edge.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.roundedCorner4)))
            .background(backgroundColor)
            .border(1.5.dp, borderColor, RoundedCornerShape(dimensionResource(R.dimen.roundedCorner4)))
            .clickable(enabled = true, onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style,
            color = textColor
        )
    }
}

/**
 * The default backgroundColor is read from LocalAgentColors during composition, so leaving it out
 * picks the current theme's secondary button color.
 */
@Composable
fun AgentButton(
    modifier: Modifier,
    enabled: Boolean = true,
    text: String,
    style: TextStyle,
    textColor: Color,
    backgroundColor: Color =LocalAgentColors.current.secondaryButtonColor,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.roundedCorner4)))
            .background(backgroundColor)
            .clickable(enabled = enabled, onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = style,
            color = textColor
        )
    }
}
