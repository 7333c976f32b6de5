package com.obvivan.agent.compose.chat2.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.unit.IntSize

/**
 * When enabled, reports either that the pointer left the area or the platform long-press timeout.
 */
class PressOutOfBoundsHandler(
    @JvmField val isEnabledProvider: () -> Boolean,
    @JvmField val changeProvider: () -> PointerInputChange?,
    @JvmField val positionProvider: () -> Offset,
    @JvmField val onOutOfBounds: () -> Unit,
    @JvmField val onLongPressTimeout: (Long) -> Unit,
    @JvmField val pointerScope: PointerInputScope,
) : () -> Unit {

    override fun invoke() {
        // While disabled, neither callback runs.
        if (isEnabledProvider()) {
            val pointerInputChange = changeProvider()
            var outOfBounds = false
            // A null change counts as in bounds, so the long-press timeout is reported.
            if (pointerInputChange != null) {
                val position = positionProvider()
                // Each coordinate is truncated toward zero, e.g. an offset of (120.7, 48.9)
                // becomes a 120 x 48 size.
                val width = position.x.toInt()
                val height = positionProvider().y.toInt()
                // Pack the offset's truncated coordinates into an IntSize
                val size = IntSize(width, height)
                // A zero extended touch padding means only the packed size itself is tested.
                outOfBounds = pointerInputChange.isOutOfBounds(size, Size.Zero)
            }
            if (outOfBounds) {
                onOutOfBounds()
            } else {
                // The timeout is read from the current view configuration on every call, not
                // cached.
                onLongPressTimeout(pointerScope.viewConfiguration.longPressTimeoutMillis)
            }
        }
    }
}
