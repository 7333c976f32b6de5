/*
 * Draws an animated on/off switch as a pill-shaped track with a round thumb inside. The caller
 * owns the checked state: tapping the track reports the new value through onCheckedChange, and the
 * switch moves only once the caller passes the new checked value back. The thumb's size and travel
 * come from width, height and padding. The track colour and thumb position animate whenever
 * checked or enabled changes.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * Animated switch with a pill-shaped track and a circular thumb sliding between its ends.
 */
@Composable
fun AgentSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    width: Dp = 40.dp,
    height: Dp = 24.dp,
    padding: Dp = 2.dp,
    checkedTrackColor: Color,
    uncheckedTrackColor: Color,
    thumbColor: Color
) {
    // Remembered so it survives recomposition; toggleable gets it with a null indication, so no
    // ripple is drawn on press.
    val interactionSource = remember { MutableInteractionSource() }
    // Used inside the offset lambda to turn the animated Dp into whole pixels; reading thumbOffset
    // there defers the read to placement.
    val density = LocalDensity.current
    // 50 is a percentage of the shorter side, so the ends become semicircles and the track is a
    // pill.
    val trackShape = RoundedCornerShape(50)
    // Thumb diameter fills the height minus both insets: with the defaults, 24 - 2*2 = 20dp;
    // padding over half the height yields 0dp.
    val thumbSize = (height - (padding * 2)).coerceAtLeast(0.dp)
    // Thumb travel distance: 40 - 4 - 20 = 16dp by default, so a checked thumb touches the right
    // inset edge.
    val thumbMaxOffset = (width - (padding * 2) - thumbSize).coerceAtLeast(0.dp)

    // Animate background color, dimmed when disabled
    val bgTrackColor by animateColorAsState(
        targetValue = if (enabled) {
            // Enabled: full-strength colours.
            if (checked) checkedTrackColor else uncheckedTrackColor
        } else {
            // Disabled: the checked and unchecked colours stay distinct but are faded to 40%
            // alpha, and toggling enabled animates this change too.
            if (checked) checkedTrackColor.copy(alpha = 0.4f) else uncheckedTrackColor.copy(alpha = 0.4f)
        },
        label = "AgentSwitchTrackColor"
    )

    // Animate thumb offset
    val thumbOffset by animateDpAsState(
        targetValue = if (checked) thumbMaxOffset else 0.dp,
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMediumLow),
        label = "AgentSwitchThumbOffset"
    )

    // Core Switch rail track
    Box(
        modifier = modifier
            .width(width)
            .height(height)
            .clip(trackShape)
            .background(bgTrackColor)
            .toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onCheckedChange
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // Inner area inset by the padding, in which the thumb slides
        Box(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // The thumb is pinned to the vertical centre and shifted horizontally by thumbOffset.
            // When disabled it loses its shadow and is drawn at 80% alpha.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset { IntOffset(with(density) { thumbOffset.roundToPx() }, 0) }
                    .size(thumbSize)
                    .shadow(
                        elevation = if (enabled) 2.dp else 0.dp,
                        shape = CircleShape,
                        clip = false
                    )
                    .clip(CircleShape)
                    .background(if (enabled) thumbColor else thumbColor.copy(alpha = 0.8f))
            )
        }
    }
}
