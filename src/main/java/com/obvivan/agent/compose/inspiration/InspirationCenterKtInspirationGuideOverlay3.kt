/*
 * Dims the screen except one card, outlines that card, and places a tip bubble and a next button
 * beside it. Both are positioned from a rectangle offset from the anchor. The tip writes its
 * measured height into state, and the button is composed only after that, on a later pass; the
 * button receives onDismiss.
 */
package com.obvivan.agent.compose.inspiration

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset

internal class InspirationCenterKtInspirationGuideOverlay3(
    private val anchorBounds: Rect,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        val density = LocalDensity.current
        // Keyed on anchorBounds, so the copy is rebuilt whenever the caller passes new bounds.
        val anchorRect by remember(anchorBounds) { derivedStateOf { Rect(anchorBounds.left, anchorBounds.top, anchorBounds.right, anchorBounds.bottom) } }
        // For example, right 100, top 200, bottom 300 gives left 114, top 149, right 166, bottom
        // 325.
        val buttonGlobalRect by remember(anchorRect) { derivedStateOf { Rect(anchorRect.right + 14f, anchorRect.top - 51f, anchorRect.right + 66f, anchorRect.bottom + 25f) } }
        Box(
            modifier = Modifier.fillMaxSize().drawBehind { drawLastCardHighlight(anchorBounds, anchorRect) },
            contentAlignment = Alignment.TopStart,
        ) {
            // Measured height of the tip; the next button is placed once it is known.
            var bubbleHeight by remember { mutableStateOf<Int?>(null) }
            // With that example the tip is placed at (109, 117); the size callback then stores its
            // height.
            PopupTip(Modifier.offset { IntOffset((buttonGlobalRect.left - 5f).toInt(), (buttonGlobalRect.top - 32f).toInt()) }.onGloballyPositioned { bubbleHeight = it.size.height })
            val measuredHeight = bubbleHeight
            // The height is null on the first composition, so the button is skipped until the tip
            // is measured.
            if (measuredHeight != null) {
                // The x offset is fixed at 30 and y sits 12 above the tip height measured up from
                // the rectangle top: top 149 and height 40 give 97.
                GuideNextButton(Modifier.offset { IntOffset(30, (buttonGlobalRect.top - measuredHeight - 12).toInt()) }, onDismiss)
            }
        }
    }
}

/**
 * Dims the whole overlay except the last card (anchorBounds) and outlines the card at anchorRect.
 */
private fun DrawScope.drawLastCardHighlight(anchorBounds: Rect, anchorRect: Rect) {
    // Difference clipping leaves the card area undimmed while the translucent black covers the
    // rest.
    clipRect(anchorBounds.left, anchorBounds.top, anchorBounds.right, anchorBounds.bottom, ClipOp.Difference) {
        drawRect(Color(0x99000000))
    }
    drawRoundRect(
        color = Color.White,
        topLeft = anchorRect.topLeft,
        size = anchorRect.size,
        cornerRadius = CornerRadius(12f, 12f),
        style = androidx.compose.ui.graphics.drawscope.Stroke(width = 2f),
    )
}
