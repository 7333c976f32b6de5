/*
 * Places the popup's top-left corner on the anchor's bottom-right corner. Window size, layout
 * direction and popup size are ignored, so the popup is neither clamped to the window nor mirrored
 * for right-to-left layouts.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

internal class AnchorBottomRightPositionProvider : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset = IntOffset(x = anchorBounds.right, y = anchorBounds.bottom)
}
