/*
 * Draws a translucent black rounded rectangle over a component while it is pressed, hovered or
 * focused. The factory gives each interaction source its own node and passes along its optional
 * corner radius. Once attached, the node collects the source's interactions, keeps a running count
 * for each kind, and reduces the counts to three flags. The draw pass reads only those flags, and
 * the collector asks for a redraw only when at least one flag changes.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * 自定义 Indication：按下、悬停或聚焦时在内容上绘制圆角矩形。
 */
class AgentIndication(val cornerRadius: CornerRadius?) : IndicationNodeFactory {
    /**
     * Called once per interaction source, so every node gets its own flags and counters while
     * sharing this factory's radius.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return AgentIndicationInstance(
            interactionSource = interactionSource,
            cornerRadius = this.cornerRadius
        )
    }

    override fun equals(other: Any?) = other === this

    override fun hashCode(): Int {
        var result = cornerRadius?.hashCode() ?: 0
        result += Offset.Zero.hashCode()
        return result
    }

    class AgentIndicationInstance(
        val interactionSource: InteractionSource,
        val cornerRadius: CornerRadius?,
    ) : Modifier.Node(), DrawModifierNode {

        /**
         * The collector in onAttach writes these flags and draw reads them; they are the only
         * state the two share.
         */
        var isPressed = false
        var isHovered = false
        var isFocused = false

        override fun ContentDrawScope.draw() {
            drawContent()

            if (!isPressed && !isHovered && !isFocused) return

            // Without an explicit radius, both axes use a quarter of the width and ignore the
            // height: a 120px-wide box gets 30px corners.
            val actualCornerRadius = cornerRadius
                ?: CornerRadius(size.width / 4, size.width / 4)

            // Drawn after drawContent, so the 10% black overlay tints the content instead of
            // sitting underneath it.
            drawRoundRect(
                color = Color.Black.copy(alpha = 0.1f),
                size = size,
                cornerRadius = actualCornerRadius,
            )
        }

        override fun onAttach() {
            coroutineScope.launch {
                // Counts rather than booleans, so two overlapping presses keep the overlay until
                // both end; they live inside the coroutine and start at zero on each attach.
                var pressCount = 0
                var focusCount = 0
                var hoverCount = 0

                interactionSource.interactions.collect { interaction ->
                    when (interaction) {
                        // presses
                        is PressInteraction.Press -> pressCount += 1
                        is PressInteraction.Release -> {
                            // Clamped at zero so a Release with no matching Press cannot leave the
                            // count negative and hide a later press.
                            pressCount = max(pressCount - 1, 0)
                            focusCount = max(focusCount - 1, 0)
                        }

                        is PressInteraction.Cancel -> {
                            pressCount = max(pressCount - 1, 0)
                            hoverCount = max(hoverCount - 1, 0)
                            focusCount = max(focusCount - 1, 0)
                        }

                        // hovers
                        is HoverInteraction.Enter -> hoverCount += 1
                        is HoverInteraction.Exit -> hoverCount -= 1
                        // focuses
                        is FocusInteraction.Focus -> focusCount += 1
                        is FocusInteraction.Unfocus -> focusCount -= 1
                    }

                    val hasPress = pressCount > 0
                    val hasHover = hoverCount > 0
                    val hasFocus = focusCount > 0

                    // A second Press that moves pressCount from 1 to 2 changes no flag, so no
                    // redraw is requested.
                    var needInvalidate = false
                    if (isPressed != hasPress) {
                        isPressed = hasPress
                        needInvalidate = true
                    }
                    if (isHovered != hasHover) {
                        isHovered = hasHover
                        needInvalidate = true
                    }
                    if (isFocused != hasFocus) {
                        isFocused = hasFocus
                        needInvalidate = true
                    }

                    if (needInvalidate) {
                        invalidateDraw()
                    }
                }
            }
        }
    }
}
