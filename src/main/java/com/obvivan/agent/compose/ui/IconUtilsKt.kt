/*
 * Draws a clickable icon by placing an Icon inside an IconButton. The modifier parameter sizes and
 * places the button, and iconModifier applies only to the inner icon.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * 自定义 Icon
 */
@Composable
fun agentIcon(
    modifier: Modifier,
    iconModifier: Modifier = Modifier,
    enabled: Boolean = true,
    painter: Painter,
    onClick: () -> Unit,
    contentDescription: String,
    tint: Color = LocalContentColor.current
) {
    // The button gets enabled, so clicks do nothing while it is false. The tint default is read
    // from LocalContentColor where agentIcon is called.
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled) {
        // The contentDescription is what accessibility services announce for this button.
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = iconModifier,
            tint = tint
        )
    }
}
